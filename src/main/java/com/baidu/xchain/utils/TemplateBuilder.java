/*
 * Fills a text template stored as an asset. put collects key/value pairs, and render reads the
 * asset named at construction and replaces each <%=key%> marker with its value. The asset is read
 * again on every render call.
 */
package com.baidu.xchain.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TemplateBuilder {
    private Map<String, String> params = new HashMap<>();
    private String assetName;
    private Context context;

    public TemplateBuilder(Context context, String name) {
        this.context = context;
        this.assetName = name;
    }

    /**
     * A pair with a null or empty key or value is dropped, so its marker stays in the output; a
     * repeated key replaces the earlier value.
     */
    public TemplateBuilder put(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return this;
        params.put(key, value);
        return this;
    }

    public static TemplateBuilder create(Context context, String name){
        return new TemplateBuilder(context,name);
    }

    /**
     * Replacements follow HashMap order, which is not fixed, so a value that contains another
     * key's marker may or may not be expanded. For example, with name=Ann, an asset holding "Hi
     * <%=name%>" renders as "Hi Ann\n".
     */
    public String render() {
        String tmp = readAsset(context, assetName);
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            // Key and value are taken literally, so a "$" or "\" in either stays as it is.
            tmp = tmp.replace("<%=" + entry.getKey() + "%>", entry.getValue());
        }
        return tmp;
    }

    @Deprecated
    public static String readAsset(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name)));
            String line;
            // Each line keeps its line break. Decoding uses the platform default charset. If the
            // asset cannot be opened, the result is an empty string.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return sb.toString();

    }
}
