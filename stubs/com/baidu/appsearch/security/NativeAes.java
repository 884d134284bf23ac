package com.baidu.appsearch.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's native cipher (com.baidu.appsearch.security.NativeAes): encrypts text
 * with AES (javax.crypto) under a key made once per install and kept in preferences, so the same
 * text gives the same result within an install.
 */
public class NativeAes {
    private static final String PREFS = "appsearch_security";
    private static final String KEY_AES = "aes_key";

    /**
     * Returns {@code text} encrypted, as URL-safe Base64, or null if it can't be encrypted.
     */
    public static synchronized String a(String text, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_AES, null);
            byte[] key;
            if (stored == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                key = generator.generateKey().getEncoded();
                prefs.edit().putString(KEY_AES, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
            } else {
                key = Base64.decode(stored, Base64.NO_WRAP);
            }
            // ECB keeps the result the same for the same text, as the callers cache and compare it.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
