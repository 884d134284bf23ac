package com.baidu.android.pushservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.SecureRandom;

/**
 * Stand-in for the maker's push SDK (com.baidu.android.pushservice.PushManager). Plain: there is
 * no push service here, so {@link #startWork} binds at once and delivers the bind result, with a
 * channel id kept for this install, to the app's {@link PushMessageReceiver} declared in the
 * manifest. Pushes reach that receiver as broadcasts (see {@link PushMessageReceiver}) and are
 * shown with the builder registered by {@link #setNotificationBuilder}: the push service here sends
 * every push asking for the builder id the app registered.
 */
public class PushManager {
    private static final String PREFS = "pushservice";

    private static volatile CustomPushNotificationBuilder sBuilder;

    public static void startWork(Context context, int loginType, String apiKey) {
        ComponentName receiver = findReceiver(context);
        if (receiver == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SecureRandom random = new SecureRandom();
        String userId = prefs.getString("user_id", null);
        String channelId = prefs.getString("channel_id", null);
        if (userId == null || channelId == null) {
            userId = randomDigits(random, 18);
            channelId = randomDigits(random, 19);
            prefs.edit().putString("user_id", userId).putString("channel_id", channelId).commit();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_BIND)
                .setComponent(receiver)
                .putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
                .putExtra(PushMessageReceiver.EXTRA_USER_ID, userId)
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId)
                .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, randomDigits(random, 10));
        context.sendBroadcast(intent);
    }

    /**
     * Registers the style used for pushes that ask for builder {@code id}; every push here asks for
     * the id the app registered, so the builder is kept as the one to show pushes with.
     */
    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        sBuilder = builder;
    }

    /**
     * The builder the app registered, else null.
     */
    static CustomPushNotificationBuilder getNotificationBuilder() {
        return sBuilder;
    }

    /**
     * The app's receiver: the manifest's first receiver that extends PushMessageReceiver.
     */
    private static ComponentName findReceiver(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return null;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> cls = Class.forName(receiver.name, false, context.getClassLoader());
                if (PushMessageReceiver.class.isAssignableFrom(cls)) {
                    return new ComponentName(receiver.packageName, receiver.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String randomDigits(SecureRandom random, int length) {
        StringBuilder builder = new StringBuilder();
        builder.append(1 + random.nextInt(9));
        while (builder.length() < length) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }
}
