/*
 * Starts the push service with the api_key from config and registers a custom notification builder
 * under id 1. NotificationTheme chooses the layout: the white-background one unless the
 * environment looks dark. cancelAllNotifications clears every notification this app has shown.
 */
package com.baidu.xchain.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.xchain.R;
import com.baidu.xchain.utils.ConfigUtil;
import com.baidu.xchain.utils.LogUtils;

import java.text.SimpleDateFormat;

/**
 * 描述：配置消息通道服务
 */

public class PushSetup {


    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static void startPush(Context context)
    {
        long startTime = System.currentTimeMillis();
        // A start failure is only printed, so the notification builder is still configured
        // afterwards.
        try {
            PushManager.startWork(context,
                    0,ConfigUtil.getValue(context,"api_key"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CustomPushNotificationBuilder cBuilder;
        cBuilder = new CustomPushNotificationBuilder(//
                !NotificationTheme.isDarkBackground(context)
                        ? R.layout.notification_bgwhite_builder
                        : R.layout.notification_bgblack_builder , //
                R.id.notification_icon,//
                R.id.notification_title, //
                R.id.notification_text, //
                R.id.notification_time);

        // Notifications dismiss themselves when tapped and vibrate by default.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);

        cBuilder.setStatusbarIcon(context.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(R.drawable.splash_logo);

        // The time text is formatted once, when startPush runs, as 24-hour hours and minutes, for
        // example 14:05.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        cBuilder.setNotificationTime(df.format(System.currentTimeMillis()));

        String soundUri = Uri.withAppendedPath(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6")
                .toString();
        cBuilder.setNotificationSound(soundUri);
        PushManager.setNotificationBuilder(context, 1, cBuilder);

        // Elapsed milliseconds for the whole setup, used only in the log line.
        long usedTime = System.currentTimeMillis() - startTime;
        LogUtils.logClass(PushSetup.class, "toBind use :"+usedTime);
    }
}
