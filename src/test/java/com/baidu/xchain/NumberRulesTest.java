/*
 * Checks the pure number helpers. NumberUtils cuts, checks, parses and formats decimal strings.
 * Calculator evaluates a formula with named variables and rounds the result to a scale with a
 * RoundingMode. The two private helpers build the exchange and fee formulas with the same
 * roundings the assertions expect.
 */
package com.baidu.xchain;

import com.baidu.xchain.utils.Calculator;
import com.baidu.xchain.utils.NumberUtils;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.RoundingMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The number rules behind the exchange card: NumberUtils and the server formulas' Calculator. */
public class NumberRulesTest extends AppTestBase {
    /**
     * The amount received after a 0.2% fee on the amount sent, converted by the ratio of the two
     * rates.
     */
    private static final String EXCHANGE = "(transOut - transOut * 0.002) * transOutRate / transInRate";

    /** Cutting and checking decimals, safe parsing and plain display without trailing zeros. */
    @Test
    public void numberUtils() {
        // These cut digits rather than round them: 1.2399 gives 1.23 and 1.99 gives 1. Shorter
        // inputs come back unchanged, without padding.
        assertEquals("1.23", NumberUtils.truncateDecimals("1.2399", 2));
        assertEquals("1", NumberUtils.truncateDecimals("1.99", 0));
        assertEquals("1.2", NumberUtils.truncateDecimals("1.2", 2));
        assertEquals("12", NumberUtils.truncateDecimals("12", 2));

        assertTrue(NumberUtils.hasDecimalsOver("1.234", 2));
        assertFalse(NumberUtils.hasDecimalsOver("1.23", 2));
        assertFalse(NumberUtils.hasDecimalsOver("123", 0));
        // At scale 0, any fractional digit counts as over.
        assertTrue(NumberUtils.hasDecimalsOver("1.5", 0));

        assertEquals(2.5, NumberUtils.parseDoubleSafe("2.5"), 0);
        // Malformed or null input yields 0 instead of throwing.
        assertEquals(0, NumberUtils.parseDoubleSafe("1.2.3"), 0);
        assertEquals(0, NumberUtils.parseDoubleSafe(null), 0);

        assertEquals("12.5", NumberUtils.formatBigDecimal(new BigDecimal("12.500")));
        assertEquals("100", NumberUtils.formatBigDecimal(new BigDecimal("100.00")));
        // Surrounding spaces are trimmed, and a non-numeric value such as "--" passes through
        // unchanged.
        assertEquals("25", NumberUtils.formatNumberString(" 25.00 "));
        assertEquals("--", NumberUtils.formatNumberString("--"));
    }

    /** Precedence, parentheses, unary minus, the exchange and fee formulas and their rounding, bad formulas. */
    @Test
    public void calculator() {
        assertEquals(7, new Calculator("1 + 2 * 3").calculate(0, RoundingMode.DOWN), 0);
        assertEquals(9, new Calculator("(1+2)*3").calculate(0, RoundingMode.DOWN), 0);
        assertEquals(-1, new Calculator("-(3 - 2)").calculate(0, RoundingMode.DOWN), 0);
        // Division groups left to right: (8 / 4) / 2 = 1.
        assertEquals(1, new Calculator("8 / 4 / 2").calculate(0, RoundingMode.DOWN), 0);
        assertEquals(0.6666, new Calculator("2/3").calculate(4, RoundingMode.DOWN), 0);
        assertEquals(0.6667, new Calculator("2/3").calculate(4, RoundingMode.UP), 0);
        // A double product 0.1 * 3 is 0.30000000000000004 and would round up at 17 places to more
        // than 0.3. An exact 0.3 therefore shows the expression is evaluated in decimal.
        assertEquals(0.3, new Calculator("x * 3").setVariable("x", 0.1).calculate(17, RoundingMode.UP), 0);

        // (10 - 0.02) * 1 / 100 = 0.0998 at 4 places and (10 - 0.02) * 100 / 1 = 998. For 0.01,
        // (0.01 - 0.00002) / 100 = 0.0000998, which cuts DOWN to 0 at 4 places.
        assertEquals(0.0998, exchange(10, 1, 100, 4), 0);
        assertEquals(998, exchange(10, 100, 1, 2), 0);
        assertEquals(0, exchange(0.01, 1, 100, 4), 0);
        // 10 * 0.002 = 0.02 exactly. 0.01 * 0.002 = 0.00002 rounds UP to 0.01 at 2 places, so any
        // positive fee is at least one unit of the precision.
        assertEquals(0.02, fee(10, 2), 0);
        assertEquals(0.01, fee(0.01, 2), 0);
        assertEquals(0.0001, fee(0.0001, 4), 0);

        // These are, in order: an unset variable y, a dangling operator, an unclosed parenthesis
        // and two adjacent numbers. Each must throw IllegalArgumentException; fail runs only if
        // calculate returns.
        for (String bad : new String[]{"transOut * y", "1 + ", "(1 + 2", "1 2"}) {
            try {
                new Calculator(bad).setVariable("transOut", 1).calculate(2, RoundingMode.DOWN);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    private static double exchange(double out, int outRate, int inRate, int inPrecision) {
        return new Calculator(EXCHANGE).setVariable("transOut", out).setVariable("transOutRate", outRate)
                .setVariable("transInRate", inRate).calculate(inPrecision, RoundingMode.DOWN);
    }

    private static double fee(double out, int outPrecision) {
        return new Calculator("transOut * 0.002").setVariable("transOut", out).calculate(outPrecision, RoundingMode.UP);
    }
}
