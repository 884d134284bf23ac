/*
 * Before the app's own start-up, resets every static field listed in PROCESS_STATE, starts the
 * LocalServer on the first run only and saves its address in the settings. The order is fixed:
 * reset, server, setting, then App.onCreate. A failure in the reset or the server start ends
 * start-up with an IllegalStateException.
 */
package com.baidu.xchain;

import com.baidu.xchain.server.LocalServer;
import com.baidu.xchain.utils.SettingsPreferences;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as its host runs it here: each test starts like a new process (the app's singletons
 * dropped), with the server stand-in on a loopback port saved in the developer setting
 * test_server_address.
 */
public class TestApp extends App {
    /**
     * Static, so it outlives the per-test application objects; created by the first onCreate and
     * reused by every later one.
     */
    static LocalServer server;

    /**
     * Each entry names a static field as class#field; the class must load and the field must
     * exist, or onCreate throws.
     */
    private static final String[] PROCESS_STATE = {
            "com.baidu.xchain.config.DefaultConfigURL#instance",
            "com.baidu.xchain.config.BaseConfigURL#serverBaseUrl",
            "com.baidu.xchain.account.AccountManager#instance",
            "com.baidu.xchain.information.InformationReadedHelper#instance",
            "com.baidu.xchain.push.PushBindManager#instance",
            "com.baidu.xchain.view.UnusualAccountDialog#sInstance",
            "com.baidu.xchain.utils.SettingsPreferences#instance",
            "com.baidu.xchain.utils.EventLogger#instance",
            "com.baidu.xchain.utils.StepUploader#lastUploadTime",
            "com.baidu.xchain.utils.StepUploader#synced",
            "com.baidu.xchain.utils.StepUploader#fetching",
            "com.baidu.android.prometheus.Prometheus#instance",
            "com.baidu.android.cf.CardFramework#instance",
            "com.baidu.android.cf.card.base.CardRegistry#instance",
            "com.baidu.android.cf.card.base.RecycledViewPools#instance",
            "com.baidu.android.cf.container.base.ComponentRegistry#instance",
            "org.greenrobot.eventbus.EventBus#defaultInstance",
            "mobile_api.Mobile_api#sWalletDir",
            "cn.bluemobi.dylan.step.StepDataProvider#sInstance",
            "cn.bluemobi.dylan.step.StepCounter#sInstance",
            "cn.bluemobi.dylan.step.StepManager#sInstance",
            "cn.bluemobi.dylan.step.utils.StepDbHelper#sInstance",
            "com.baidu.passsdk.PassManager#sInstance",
            "com.baidu.cloudsdk.social.share.SocialShare#sInstance",
            "com.baidu.lc.UpdateChecker#sInstance",
            "com.baidu.appsearch.phdatabase.DatabaseManager#instances",
    };

    @Override
    public void onCreate() {
        try {
            for (String name : PROCESS_STATE) {
                String[] parts = name.split("#");
                Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Map fields are cleared in place, keeping the map object, rather than set to
                // null.
                if (Map.class.isAssignableFrom(type)) {
                    ((Map<?, ?>) field.get(null)).clear();
                    continue;
                }
                // long fields go to 0, boolean fields to false and every other type to null; a
                // field of any other primitive type would make set throw, ending in the
                // IllegalStateException below.
                field.set(null, type == long.class ? (Object) 0L : type == boolean.class ? (Object) false : null);
            }
            if (server == null) {
                server = new LocalServer().start();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Saved before super.onCreate so the address is already in the settings when App's
        // start-up runs.
        SettingsPreferences.getInstance(this).putString("test_server_address", server.getAddress());
        super.onCreate();
    }
}
