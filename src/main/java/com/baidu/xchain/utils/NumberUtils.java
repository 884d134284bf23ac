package com.baidu.xchain.utils;

import java.math.BigDecimal;

/**
 * Helpers for the amounts typed and shown on the exchange card.
 */
public class NumberUtils {

    /**
     * Cuts (never rounds) the decimals past the given count: ("1.2345", 2) gives "1.23".
     */
    public static String truncateDecimals(String value, int decimals) {
        int dot = value.indexOf('.');
        // Unchanged when there is no dot or no more decimals than allowed.
        if (dot < 0 || value.length() - dot - 1 <= decimals) {
            return value;
        }
        // With decimals 0 the dot goes too: ("1.25", 0) gives "1".
        return value.substring(0, decimals > 0 ? dot + 1 + decimals : dot);
    }

    public static boolean hasDecimalsOver(String value, int decimals) {
        int dot = value.indexOf('.');
        // Trailing zeros count: ("1.200", 2) is true.
        return dot >= 0 && value.length() - dot - 1 > decimals;
    }

    /**
     * 0 when the text is null or not a number.
     */
    public static double parseDoubleSafe(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static boolean isGreaterThan(double a, double b) {
        return a > b;
    }

    /**
     * Plain notation without trailing zeros: 12.500 gives "12.5".
     */
    public static String formatBigDecimal(BigDecimal value) {
        // toPlainString avoids exponent form: 1000 strips to 1E+3 but prints "1000".
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * The same for a number held as text; text that is not a number is returned as it is.
     */
    public static String formatNumberString(String value) {
        try {
            // Surrounding spaces are trimmed; null text throws here, since only
            // NumberFormatException is caught.
            return formatBigDecimal(new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
