package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's push SDK (com.baidu.android.pushservice.PushMessageReceiver): the
 * receiver that the app extends and declares in its manifest. A push reaches it as the push
 * service would deliver it, an explicit broadcast to the receiver:
 * {@link #ACTION_NOTIFICATION} with {@link #EXTRA_TITLE}, {@link #EXTRA_DESCRIPTION} and
 * {@link #EXTRA_CUSTOM_CONTENT} is shown as a notification built by the builder the app registered
 * (every push here asks for that builder) and reported through {@link #onNotificationArrived}; a
 * tap on it through {@link #onNotificationClicked}, and it opens the app's launch activity with each
 * key of the custom content JSON as a string extra. The other callbacks are the SDK's abstract
 * methods that the app overrides; nothing here delivers them but the bind result.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION = "com.baidu.android.pushservice.action.NOTIFICATION";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
    static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.NOTIFICATION_CLICK";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_REQUEST_ID = "request_id";

    private static final AtomicInteger sNotificationId = new AtomicInteger(1);

    public abstract void onBind(Context context, int errorCode, String appId, String userId,
                                String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String description = intent.getStringExtra(EXTRA_DESCRIPTION);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_BIND.equals(action)) {
            onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_APP_ID),
                    intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID),
                    intent.getStringExtra(EXTRA_REQUEST_ID));
        } else if (ACTION_NOTIFICATION.equals(action)) {
            CustomPushNotificationBuilder builder = PushManager.getNotificationBuilder();
            if (builder != null) {
                int id = sNotificationId.getAndIncrement();
                Intent click = new Intent(ACTION_NOTIFICATION_CLICK)
                        .setComponent(new ComponentName(context, getClass()))
                        .putExtra(EXTRA_TITLE, title)
                        .putExtra(EXTRA_DESCRIPTION, description)
                        .putExtra(EXTRA_CUSTOM_CONTENT, customContent);
                PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification notification = builder.construct(context, title, description, contentIntent);
                NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(id, notification);
            }
            onNotificationArrived(context, title, description, customContent);
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, title, description, customContent);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                try {
                    JSONObject extras = new JSONObject(customContent == null ? "" : customContent);
                    for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        launch.putExtra(key, extras.getString(key));
                    }
                } catch (JSONException e) {
                    // not JSON: the app opens with no extras
                }
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
