/*
 * Reads settings from the bundled raw config resource, loading the properties file once and
 * answering every later lookup from the cached copy.
 */
package com.baidu.xchain.utils;

import android.content.Context;

import com.baidu.xchain.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's settings that ship with it, in res/raw/config.properties.
 */
public class ConfigUtil {
    private static Properties config;

    public static synchronized String getValue(Context context, String key) {
        // The first call loads the file while holding the class lock, so concurrent first calls
        // load it only once.
        if (config == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getResources().openRawResource(R.raw.config)) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("config not readable", e);
            }
            // config is assigned only after a full load, so a failed read leaves it null and the
            // next call tries again.
            config = properties;
        }
        // Returns null when the key is absent from the file.
        return config.getProperty(key);
    }
}
