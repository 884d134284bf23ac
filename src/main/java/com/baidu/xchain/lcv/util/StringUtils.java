/*
 * Splits strings into non-empty pieces and masks an address for display.
 */
package com.baidu.xchain.lcv.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * regex is a regular expression, not a literal. For example, "a,,b," split on "," gives [a,
     * b], because empty pieces are dropped. Null or empty content gives an empty list.
     */
    public static List<String> split(String content, String regex) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return list;
        }

        String[] arrays = content.split(regex);
        for (String str : arrays) {
            if (str != null && str.length() > 0) {
                list.add(str);
            }
        }
        return list;
    }

    /**
     * For length 20, the result is the first 4 characters, six asterisks and the last 4. For
     * length 12, it is six asterisks and the last 4. For length 10 or less, it is six asterisks
     * alone. A null address throws.
     */
    public static String maskAddress(String address) {
        // format: 0xAb12******E6f9
        int len = address.length();
        if (len > 14) {
            return address.substring(0, 4) + "******" + address.substring(len - 4, len);
        } else if (len > 10) {
            return "******" + address.substring(len - 4, len);
        } else {
            return "******";
        }
    }
}
