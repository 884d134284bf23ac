package com.baidu.xchain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.cf.request.RequestCallback;

import com.baidu.passsdk.PassCallback;
import com.baidu.passsdk.PassManager;
import com.baidu.passsdk.PassUserInfo;
import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.config.BaseConfigURL;
import com.baidu.xchain.lcv.model.Account;
import com.baidu.xchain.lcv.model.Result;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.server.LocalServer;
import com.baidu.xchain.utils.SettingsPreferences;

import mobile_api.Mobile_api;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in: starts activities as the system
 * would, lets the network answer, and reads what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The server stand-in serves the whole run; a test reads only the requests from its own start. */
    private static int firstCall;

    /**
     * The call count is static and is reset before each test, so calls(), lastCall() and pages()
     * count only requests sent since this test began.
     */
    @Before
    public void skipEarlierCalls() {
        firstCall = server().getCalls().size();
    }

    protected static LocalServer server() {
        return TestApp.server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The limit is 10 seconds of wall-clock time. Each pass idles the main looper before
        // checking, so a condition that already holds after one idle returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Only checked exceptions from the condition or from sleep are wrapped here. The
            // AssertionError thrown on timeout is an Error, so it passes through unchanged.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /** Lets pending network answers arrive. */
    protected static void settle() {
        // This always takes about 300 ms, idling roughly 30 times, even when nothing is pending.
        // Use waitFor when there is a condition to wait on.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Setup for the jobs behind the sign-in: a signed-in user whose account check has passed
     * (verified and agreed), as the check leaves it. The sign-in job itself is tested on its own.
     */
    protected static String signIn() {
        // The login callbacks are left empty. The user, preference and agreement set below are
        // what the account check would leave behind.
        Context app = RuntimeEnvironment.getApplication();
        PassManager.getInstance(app).login(new PassCallback<PassUserInfo, Object>() {
            @Override
            public void onSuccess(PassUserInfo result) {
            }

            @Override
            public void onFailed(String result, int errCode, Object data) {
            }
        });
        AccountManager accountManager = AccountManager.getInstance(app);
        SettingsPreferences.getInstance(app).putString("user_veified", accountManager.getUserName());
        accountManager.markAgreed();
        // Tests use the returned token as the key for server().getBalances, and walletAccount()
        // uses it as the account name.
        return accountManager.getAccessToken();
    }

    protected static MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected static MainActivity startMain(Intent intent) {
        // setup() runs the activity through to resumed and visible. Views must be shown for
        // texts() and findText() to see them.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Starts the activity that was last asked for, from an activity or from the application. */
    protected static Activity startNext(Activity from) {
        // The activity's own started intents are checked first, then the application's, where
        // Router.route from the application context lands. getNextStartedActivity consumes the
        // intent, so each one is started only once.
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that the view shows, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view is skipped together with everything inside it, and so is an empty
        // TextView. A text inside a hidden container therefore counts as absent.
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(root(activity));
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first shown view holding exactly this text. */
    protected static TextView findText(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        // The match is on the whole text with no trimming. Buttons and EditTexts are TextViews, so
        // they can match too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** This test's requests of this action, in order. */
    protected static List<LocalServer.Call> calls(String action) {
        List<LocalServer.Call> all = server().getCalls();
        List<LocalServer.Call> found = new ArrayList<>();
        // The list is sliced from this test's first call, so requests from earlier tests in the
        // run are ignored.
        for (LocalServer.Call call : all.subList(firstCall, all.size())) {
            if (action.equals(call.action)) {
                found.add(call);
            }
        }
        return found;
    }

    /** This test's latest request of this action. */
    protected static LocalServer.Call lastCall(String action) {
        List<LocalServer.Call> found = calls(action);
        assertTrue(action + " not sent", !found.isEmpty());
        return found.get(found.size() - 1);
    }

    /** Sends one request through the app's request layer, as setup, and waits for its answer. */
    protected static void call(String action, String... params) {
        // No separator is added before "action=", so the server address must already end where a
        // query parameter can begin.
        String url = BaseConfigURL.getServerAddress(RuntimeEnvironment.getApplication()) + "action=" + action;
        // done[0] marks success and done[1] marks failure. The wait ends on either, and the
        // assertion below then fails with the URL if the request failed.
        final boolean[] done = new boolean[2];
        ObjectRequest request = new ObjectRequest(RuntimeEnvironment.getApplication(), url,
                new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(boolean hasNextPage, Object data) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure() {
                        done[1] = true;
                    }
                });
        // Params come as name/value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        request.execute();
        waitFor(() -> done[0] || done[1]);
        assertTrue(url, done[0]);
    }

    /** Clicks the nearest view holding this one that takes clicks. */
    protected static void clickRow(View view) {
        // The view or one of its ancestors must have a click listener. Otherwise the walk fails at
        // the top of the tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Types a whole password into a password dialog, as its keyboard does. */
    protected static void typePassword(Dialog dialog, String password) {
        EditText edit = dialog.findViewById(R.id.edit);
        edit.setText("");
        edit.setText(password);
        // Idling runs any work the text change posted before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in user's wallet account, once its payment password is set (the setting ends off the main thread). */
    protected static Account walletAccount() {
        Context app = RuntimeEnvironment.getApplication();
        // The directory is passed to Mobile_api with a trailing slash.
        String dir = new File(app.getFilesDir(), "xchain").getAbsolutePath() + "/";
        String name = AccountManager.getInstance(app).getAccessToken();
        Result[] result = new Result[1];
        // This retries until the parsed code is 0, which shows the account has been written. The
        // result is kept in an array because the lambda cannot assign a local.
        waitFor(() -> (result[0] = Result.parse(Mobile_api.getAccountForAndroid(dir, name))).getCode() == 0);
        return Account.fromJson(result[0].getData());
    }
}
