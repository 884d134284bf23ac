package com.baidu.passsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Stand-in for the maker's sign-in SDK (com.baidu.passsdk.PassManager). Plain: there is no sign-in
 * service here, so {@link #login} signs in this install's local account (made on the first login
 * and kept), the session is kept in preferences across restarts, {@link #logout} ends it and
 * {@link #verify} finishes at once.
 */
public class PassManager {
    private static final String PREFS = "passsdk_session";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_UID = "uid";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_TOKEN = "access_token";

    private static PassManager sInstance;

    private final SharedPreferences mPrefs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized PassManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PassManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private PassManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return mPrefs.getBoolean(KEY_LOGGED_IN, false);
    }

    /**
     * The signed-in user, or null when signed out.
     */
    public PassUserInfo getUserInfo() {
        if (!isLogin()) {
            return null;
        }
        String userName = mPrefs.getString(KEY_USER_NAME, null);
        return new PassUserInfo(mPrefs.getString(KEY_UID, null), userName, userName);
    }

    public String getAccessToken() {
        return isLogin() ? mPrefs.getString(KEY_TOKEN, null) : null;
    }

    public String getUid() {
        return isLogin() ? mPrefs.getString(KEY_UID, null) : null;
    }

    public void logout() {
        mPrefs.edit().putBoolean(KEY_LOGGED_IN, false).commit();
    }

    /**
     * Signs in the local account and reports it on the main thread.
     */
    public void login(final PassCallback<PassUserInfo, Object> callback) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (mPrefs.getString(KEY_UID, null) == null) {
            SecureRandom random = new SecureRandom();
            String uid = String.valueOf(1000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000L);
            byte[] token = new byte[16];
            random.nextBytes(token);
            StringBuilder hex = new StringBuilder();
            for (byte b : token) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            editor.putString(KEY_UID, uid)
                    .putString(KEY_USER_NAME, "user" + uid.substring(uid.length() - 6))
                    .putString(KEY_TOKEN, hex.toString());
        }
        editor.putBoolean(KEY_LOGGED_IN, true).commit();
        final PassUserInfo info = getUserInfo();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(info);
            }
        });
    }

    /**
     * There is no verification service here: finishes at once (on the main thread).
     */
    public void verify(final VerifyListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished();
            }
        });
    }

    /**
     * Told when {@link #verify} has finished.
     */
    public interface VerifyListener {
        void onFinished();
    }
}
