/*
 * Exercises the push integration through LocalServer's recorded calls, the notification manager's
 * shadow and the mine tab badge. Startup and sign-in each send a pushbind call with the device's
 * channel id, and sign-out sends the same channel with is_unbind. A delivered push broadcast posts
 * a notification and refreshes the count. Tapping it marks the message read when the payload asks
 * for that, and opens the routed page.
 */
package com.baidu.xchain;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.push.MyPushMessageReceiver;
import com.baidu.xchain.server.LocalServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {
    /** Job 17: the app's start binds push and sends the channel to the server for the signed-in user. */
    @Test
    public void startBindsChannel() {
        String token = signIn();
        startMain();
        // Binding happens asynchronously after start, so the test waits for the first recorded
        // call.
        waitFor(() -> !calls("pushbind").isEmpty());
        LocalServer.Call bind = calls("pushbind").get(0);
        assertEquals(token, bind.params.get("access_token"));
        assertFalse(bind.params.get("channel_id").isEmpty());
        // A bind carries no is_unbind parameter at all; only the unbind sets it to "1".
        assertNull(bind.params.get("is_unbind"));
    }

    /** Job 17 rules: signing in binds the same channel to the user; signing out unbinds it. */
    @Test
    public void signInBindsAndSignOutUnbinds() {
        MainActivity main = startMain();
        // Signed out, the app still binds once at start, and that channel id becomes the reference
        // for the later calls.
        waitFor(() -> calls("pushbind").size() == 1);
        String channel = calls("pushbind").get(0).params.get("channel_id");

        MessageCenterTest.mineBadge(main);
        // The login button is reached on the mine tab; signing in there must cause a second bind
        // with the new token and the same channel.
        main.findViewById(R.id.loginbtn).performClick();
        waitFor(() -> calls("pushbind").size() == 2);
        LocalServer.Call bind = calls("pushbind").get(1);
        assertEquals(AccountManager.getInstance(main).getAccessToken(), bind.params.get("access_token"));
        assertEquals(channel, bind.params.get("channel_id"));
        assertNull(bind.params.get("is_unbind"));

        // Logging out through AccountManager directly must produce a third call for the same
        // channel, marked as an unbind.
        AccountManager.getInstance(main).logout();
        waitFor(() -> calls("pushbind").size() == 3);
        assertEquals(channel, calls("pushbind").get(2).params.get("channel_id"));
        assertEquals("1", calls("pushbind").get(2).params.get("is_unbind"));
    }

    /**
     * Job 17: a delivered push shows a notification and refreshes the unread count; a tap on it marks
     * its message read, unless its payload does not ask for that, and opens the app at its route.
     */
    @Test
    public void pushNotifiesAndTapReads() throws Exception {
        signIn();
        MainActivity main = startMain();
        TextView badge = MessageCenterTest.mineBadge(main);
        waitFor(() -> "0".equals(badge.getText().toString()));
        MessageCenterTest.seedExchangeMessages("1");
        settle();
        // The seeded message is not counted yet: nothing refreshes the badge until a push arrives.
        assertEquals("0", badge.getText().toString());

        Notification notification = deliver("兑换成功", "{\"setReaded\":true,\"msgId\":\"1\",\"func\":\"router\","
                + "\"scheme\":\"router://xexplorer/profile/contactus\"}");
        assertEquals("兑换成功", notification.extras.getString(Notification.EXTRA_TITLE));
        // Delivery alone refreshes the count, and a nonzero count makes the badge visible.
        waitFor(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        // Sending the content intent stands for the tap. The payload carries setReaded true and
        // msgId "1", so setread goes out with id "1" and the badge drops and hides.
        notification.contentIntent.send();
        waitFor(() -> "0".equals(badge.getText().toString()));
        assertEquals("1", lastCall("setread").params.get("id"));
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // The tap starts the main activity, which in turn starts the routed page; the contact page
        // is recognised by one of its texts.
        Activity contact = startNext(startMain(shadowOf(main.getApplication()).getNextStartedActivity()));
        waitFor(() -> texts(contact).contains("400-000-0000"));

        // This payload lacks setReaded, so tapping it must not send another setread and the count
        // of calls stays at one.
        deliver("other", "{\"msgId\":\"1\"}").contentIntent.send();
        settle();
        assertEquals(1, calls("setread").size());
    }

    /** Delivers a push as the push service does and returns the notification it left. */
    private static Notification deliver(String title, String customContent) {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is explicit to MyPushMessageReceiver and uses the push service's action
        // and extras; the title doubles as the description.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION)
                .setComponent(new ComponentName(app, MyPushMessageReceiver.class))
                .putExtra(PushMessageReceiver.EXTRA_TITLE, title)
                .putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, title)
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        // Settling lets the receiver run and post its notification before the manager is queried.
        settle();
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertTrue(!all.isEmpty());
        // The newest notification is the last one the shadow recorded.
        return all.get(all.size() - 1);
    }
}
