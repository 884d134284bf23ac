package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Stand-in for the maker's push SDK (com.baidu.android.pushservice.CustomPushNotificationBuilder):
 * the style of a push notification, built from the app's own layout and the ids of its icon,
 * title, text and time views.
 */
public class CustomPushNotificationBuilder {
    private static final String CHANNEL_ID = "push";

    private final int mLayoutId;
    private final int mIconId;
    private final int mTitleId;
    private final int mTextId;
    private final int mTimeId;

    private int mFlags;
    private int mDefaults;
    private int mStatusbarIcon;
    private int mLayoutDrawable;
    private String mTime;
    private String mSound;

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId, int timeId) {
        mLayoutId = layoutId;
        mIconId = iconId;
        mTitleId = titleId;
        mTextId = textId;
        mTimeId = timeId;
    }

    public void setNotificationFlags(int flags) {
        mFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        mDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        mStatusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        mLayoutDrawable = drawable;
    }

    public void setNotificationTime(String time) {
        mTime = time;
    }

    public void setNotificationSound(String sound) {
        mSound = sound;
    }

    /**
     * Builds the notification of one push from the layout, opening {@code contentIntent} on a tap.
     */
    Notification construct(Context context, String title, String text, PendingIntent contentIntent) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), mLayoutId);
        if (mLayoutDrawable != 0) {
            views.setImageViewResource(mIconId, mLayoutDrawable);
        }
        views.setTextViewText(mTitleId, title);
        views.setTextViewText(mTextId, text);
        views.setTextViewText(mTimeId, mTime);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(mStatusbarIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setContent(views)
                .setContentIntent(contentIntent)
                .setDefaults(mDefaults);
        if (mSound != null) {
            builder.setSound(Uri.parse(mSound));
        }
        Notification notification = builder.build();
        notification.flags |= mFlags;
        return notification;
    }
}
