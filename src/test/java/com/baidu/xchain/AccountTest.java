/*
 * Robolectric tests of the account flows against the local test server. They cover sign-in,
 * agreement, wallet creation and sign-out from the mine tab, the agreement page's error handling,
 * the route gates in front of account screens, chain account registration, the signed request
 * envelope and per-user flags. Each test drives real activities and dialogs, then uses waitFor
 * until asynchronous work shows up as UI state or as a recorded server call, which hasCall and
 * calls look up by action and parameter. The helpers at the end start screens, tap the login
 * button and build requests that write their outcome into a one-element array.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.android.cf.container.ContainerActivity;
import com.baidu.android.cf.request.RequestCallback;
import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.lcv.dialog.SetPwdDialog;
import com.baidu.xchain.module.UnReadNumInfo;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.server.LocalServer;
import com.baidu.xchain.ui.UserProlActivity;
import com.baidu.xchain.utils.NetworkUtils;
import com.baidu.xchain.utils.SettingsPreferences;
import com.baidu.xchain.view.LoadingAndFailWidget;
import com.baidu.xchain.view.LogoutDialog;
import com.baidu.xchain.view.UnusualAccountDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 2: sign-in from the mine tab, agreement, payment password twice, wallet; sign-out; the next sign-in's spinner shows on its own screen. */
    @Test
    public void signInAgreeCreatesWalletAndSignOutClearsIt() throws Exception {
        MainActivity main = startSignedOutMain();
        tapLoginButton(main);
        // The login tap queues the agreement page; startNextWhenAsked waits for that start and
        // launches it.
        Activity prol = startNextWhenAsked(main);
        assertTrue(prol instanceof UserProlActivity);
        prol.findViewById(R.id.agree).performClick();
        assertTrue(prol.isFinishing());
        // The page finishes at once, but the test expects the agreed flag only later, hence the
        // wait.
        waitFor(() -> AccountManager.getInstance(app).isAgreed());

        // A fresh main screen asks for a payment password, typed twice as entry and confirmation,
        // after which a 40-character wallet address must exist.
        MainActivity next = startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetPwdDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog setPwd = ShadowDialog.getLatestDialog();
        typePassword(setPwd, "135790");
        typePassword(setPwd, "135790");
        waitFor(() -> !setPwd.isShowing());
        assertEquals(40, walletAccount().getAddress().length());

        // Tapping the same button while signed in opens LogoutDialog instead of the sign-in flow.
        tapLoginButton(next);
        Dialog logout = ShadowDialog.getLatestDialog();
        assertTrue(logout instanceof LogoutDialog);
        logout.findViewById(R.id.confirm_dialog_ok).performClick();
        File wallet = new File(app.getFilesDir(), "xchain");
        // Sign-out must both delete the wallet directory under the files dir and send a pushbind
        // call with is_unbind=1.
        waitFor(() -> !wallet.exists() && hasCall("pushbind", "is_unbind", "1"));
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        // Lets pending UI work run, so the mine tab shows the sign-in text and no asset entry.
        settle();
        assertEquals(next.getString(R.string.login), ((TextView) next.findViewById(R.id.loginbtn)).getText().toString());
        assertFalse(texts(next).contains(next.getString(R.string.profile_asset)));

        tapLoginButton(next);
        shadowOf(Looper.getMainLooper()).idle();
        // The next sign-in's dialog must belong to this main screen, which is checked by comparing
        // its context's base with next.
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** Job 2: a signed-out start asks for no account; refusing the agreement closes the page and leaves the user not agreed. */
    @Test
    public void refusingAgreementLeavesUserNotAgreed() {
        // A signed-out start must show no toast and make no usercenter call.
        MainActivity main = startSignedOutMain();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(calls("usercenter").isEmpty());
        tapLoginButton(main);
        Activity prol = startNextWhenAsked(main);
        // Refusing closes the page; after settling, neither the agreed flag nor a useragree call
        // may exist.
        prol.findViewById(R.id.refuse).performClick();
        assertTrue(prol.isFinishing());
        settle();
        assertFalse(AccountManager.getInstance(app).isAgreed());
        assertFalse(hasCall("useragree", null, null));
    }

    /** Job 2: the agreement page stays shown when only a part of it fails, and every certificate error is refused. */
    @Test
    public void agreementPageErrors() {
        Activity prol = Robolectric.buildActivity(UserProlActivity.class).setup().get();
        WebView web = prol.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        LoadingAndFailWidget widget = prol.findViewById(R.id.failwidget);
        // Sub-resource HTTP errors, before and after the page finished, must leave the widget in
        // state 0, STATE_CONTENT; only a main-frame error turns it to 2, STATE_FAILED.
        client.onReceivedHttpError(web, request(false), null);
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        client.onReceivedHttpError(web, request(false), null);
        assertEquals(0, widget.getState());
        client.onReceivedHttpError(web, request(true), null);
        assertEquals(2, widget.getState());

        List<String> answers = new ArrayList<>();
        SslCertificate certificate = new SslCertificate("portal.example", "issuer", new Date(), new Date());
        // Two certificate errors arrive before any answer. The dialog shown has no visible proceed
        // button, and one tap on its negative button must cancel both handlers in arrival order.
        client.onReceivedSslError(web, handler(answers, "first"), new SslError(SslError.SSL_UNTRUSTED, certificate, "https://portal.example/"));
        client.onReceivedSslError(web, handler(answers, "second"), new SslError(SslError.SSL_EXPIRED, certificate, "https://portal.example/"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("first cancel", "second cancel"), answers);
    }

    /** Job 3: the route gates: sign-in, agreement page, unusual-account dialog, then the screen. */
    @Test
    public void routeGatesOfAccountScreens() {
        MainActivity main = startSignedOutMain();
        String myAssets = "router://xexplorer/asset/myassets";
        // Signed out, the first route only signs in: the user is logged in at once and no screen
        // starts yet. A start comes later, and the test discards it.
        Router.getInstance().route(main, myAssets);
        assertTrue(AccountManager.getInstance(app).isLoggedIn());
        assertNull(shadowOf(app).peekNextStartedActivity());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();

        // Signed in but not agreed, the same route opens the agreement page.
        Router.getInstance().route(main, myAssets);
        assertEquals(UserProlActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With agreement marked and the unusual-account flag set to this user's name, the route
        // shows UnusualAccountDialog and starts nothing.
        AccountManager.getInstance(app).markAgreed();
        SettingsPreferences settings = SettingsPreferences.getInstance(app);
        settings.putString("unusua_account", AccountManager.getInstance(app).getUserName());
        Router.getInstance().route(main, myAssets);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnusualAccountDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // An empty flag no longer matches the user, so the route finally opens the container
        // screen, which must show the expected asset text.
        settings.putString("unusua_account", "");
        Router.getInstance().route(main, myAssets);
        Activity screen = startNext(main);
        assertTrue(screen instanceof ContainerActivity);
        waitFor(() -> texts(screen).contains("我的资产"));
    }

    /** Job 4: chain account registration: agreement box, 12 words and address shown, then already registered. */
    @Test
    public void chainAccountRegistration() {
        signIn();
        Activity screen = openRegistration();
        // Create without ticking the agreement box only shows a toast and sends no
        // registerchainuser call.
        screen.findViewById(R.id.createbtn).performClick();
        assertEquals(screen.getString(R.string.xchain_acc_create_toagreedprol), ShadowToast.getTextOfLatestToast());
        assertFalse(hasCall("registerchainuser", null, null));
        // Ticks the agreement, presses weakbtn, then creates.
        screen.findViewById(R.id.agreeprollayout).performClick();
        screen.findViewById(R.id.weakbtn).performClick();
        screen.findViewById(R.id.createbtn).performClick();
        TextView address = screen.findViewById(R.id.accaddress);
        waitFor(address::isShown);
        // The new account must show a 40-hex-digit address and 12 whitespace-separated words;
        // pressing create again then closes the screen.
        assertTrue(address.getText().toString().matches("账户地址：[0-9a-f]{40}"));
        assertEquals(12, ((TextView) screen.findViewById(R.id.words)).getText().toString().trim().split("\\s+").length);
        assertTrue(texts(screen).contains("12个助记词"));
        screen.findViewById(R.id.createbtn).performClick();
        assertTrue(screen.isFinishing());

        // A second registration must toast already registered and keep the address hidden, and the
        // server must have recorded a registerchainuser call with security_grade 3.
        Activity again = openRegistration();
        again.findViewById(R.id.agreeprollayout).performClick();
        again.findViewById(R.id.createbtn).performClick();
        String already = again.getString(R.string.xchain_acc_create_already_reged);
        waitFor(() -> already.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(hasCall("registerchainuser", "security_grade", "3"));
        assertFalse(again.findViewById(R.id.accaddress).isShown());
    }

    /** Rule: the request envelope: sign, non-zero error_no, 2002000 signs out. */
    @Test
    public void requestEnvelope() throws Exception {
        Map<String, String> common = new HashMap<>();
        common.put("b", "2");
        Map<String, String> extra = new HashMap<>();
        extra.put("a", "中");
        extra.put("c", null);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The expected signature is the MD5, as 32 lowercase hex digits, of both maps merged with
        // keys in order a, b, c, joined as key=value with &, a null value written empty, and UTF-8
        // encoded.
        String expected = String.format("%032x", new BigInteger(1, md5.digest("a=中&b=2&c=".getBytes("UTF-8"))));
        assertEquals(expected, NetworkUtils.buildSignedQuery(common, extra));

        signIn();
        String[] outcome = new String[1];
        // The same action succeeds; a URL with a parameter appended after it was built, and an
        // unknown action, must both fail without signing the user out.
        send(request("unreadnum", outcome, false), outcome);
        assertEquals("ok", outcome[0]);
        send(request("unreadnum", outcome, true), outcome);
        assertEquals("failed", outcome[0]);
        send(request("nosuchaction", outcome, false), outcome);
        assertEquals("failed", outcome[0]);
        assertTrue(AccountManager.getInstance(app).isLoggedIn());

        // The request is sent signed out. The loop waits up to 10 s, polling every 10 ms, until
        // the server has recorded it, and does not fail if it never does.
        AccountManager.getInstance(app).logout();
        int before = server().getCalls().size();
        outcome[0] = null;
        request("unreadnum", outcome, false).execute();
        long end = System.currentTimeMillis() + 10000;
        while (server().getCalls().size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Sign-in happens only after the request reached the server, and its failed answer is
        // expected to leave the user signed out.
        signIn();
        waitFor(() -> outcome[0] != null);
        assertEquals("failed", outcome[0]);
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
    }

    /** Rule: the per-user flags read true only for the user they were stored for. */
    @Test
    public void perUserFlagsBelongToOneUser() {
        signIn();
        AccountManager accounts = AccountManager.getInstance(app);
        SettingsPreferences settings = SettingsPreferences.getInstance(app);
        // Each flag stores a user name; writing another name makes all three read false for the
        // current user.
        settings.putString("unusua_account", accounts.getUserName());
        assertTrue(accounts.isAgreed() && accounts.isVerified() && accounts.isUnusualAccount());
        for (String key : new String[]{"agreed_userpro", "user_veified", "unusua_account"}) {
            settings.putString(key, "someoneelse");
        }
        assertFalse(accounts.isAgreed() || accounts.isVerified() || accounts.isUnusualAccount());
        accounts.markAgreed();
        assertTrue(accounts.isAgreed());
        // After logout, markAgreed must leave isAgreed false.
        accounts.logout();
        accounts.markAgreed();
        assertFalse(accounts.isAgreed());
    }

    /**
     * Waits for the start-up pushbind call and settles, so tests begin from a quiet signed-out
     * screen.
     */
    private MainActivity startSignedOutMain() {
        MainActivity main = startMain();
        waitFor(() -> hasCall("pushbind", null, null));
        settle();
        return main;
    }

    /**
     * Selects the second tab, waits until the login button exists and is shown, then clicks it.
     */
    private static void tapLoginButton(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        waitFor(() -> main.findViewById(R.id.loginbtn) != null && main.findViewById(R.id.loginbtn).isShown());
        main.findViewById(R.id.loginbtn).performClick();
    }

    private Activity startNextWhenAsked(Activity from) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return startNext(from);
    }

    /**
     * Routes from the application context, so there is no calling activity to pass to startNext.
     */
    private Activity openRegistration() {
        Router.getInstance().route(app, "router://xexplorer/account/xchainaccregister");
        return startNext(null);
    }

    /**
     * With a null key, any recorded call of the action counts; otherwise the call's parameter must
     * equal value.
     */
    private static boolean hasCall(String action, String key, String value) {
        for (LocalServer.Call call : calls(action)) {
            if (key == null || value.equals(call.params.get(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A small request stub for the WebViewClient error callbacks; only isForMainFrame differs
     * between uses.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://portal.example/favicon.ico"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * Records each answer as the handler's name plus proceed or cancel, so both choice and order
     * can be asserted.
     */
    private static SslErrorHandler handler(List<String> answers, String name) {
        return new SslErrorHandler() {
            public void proceed() { answers.add(name + " proceed"); }
            public void cancel() { answers.add(name + " cancel"); }
        };
    }

    private ObjectRequest request(String action, String[] outcome, boolean tamper) {
        // Takes the configured unreadnum URL and swaps in another action name, so every request
        // goes to the same place with the same envelope.
        String url = DefaultConfigURL.getInstance(app).getUrl("unreadnum").replace("unreadnum", action);
        return new ObjectRequest(app, url, new RequestCallback<UnReadNumInfo>() {
            public void onSuccess(boolean hasNextPage, UnReadNumInfo data) { outcome[0] = "ok"; }
            public void onFailure() { outcome[0] = "failed"; }
        }) {
            @Override
            public String getUrl() {
                // With tamper set, a parameter is appended to the URL the request built, so a
                // changed URL is sent.
                return tamper ? super.getUrl() + "&fParam=x" : super.getUrl();
            }
        };
    }

    private static void send(ObjectRequest request, String[] outcome) {
        // Cleared first so waitFor waits for this request's answer and not the previous one's.
        outcome[0] = null;
        request.execute();
        waitFor(() -> outcome[0] != null);
    }
}
