/*
 * Evaluates an arithmetic formula by recursive descent. parseExpression handles + and -, parseTerm
 * handles * and /, and parseFactor handles unary minus, parentheses, variable names and numbers.
 * Every parse method advances the shared cursor pos through the formula. Variables must be set
 * before calculate runs, and calculate resets the cursor so the same instance can be evaluated
 * again. Because the cursor is instance state, one instance should not be evaluated from two
 * threads at once.
 */
package com.baidu.xchain.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates a formula sent by the server, such as "transOut*transInRate/transOutRate": numbers,
 * named variables, + - * /, unary minus and parentheses, computed in decimal.
 */
public class Calculator {
    private final String formula;
    private final Map<String, BigDecimal> variables = new HashMap<>();
    private int pos;

    public Calculator(String formula) {
        this.formula = formula;
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 is stored as exactly 0.1.
     * Setting the same name again overwrites the old value, and the method returns this so calls
     * can be chained.
     */
    public Calculator setVariable(String name, double value) {
        variables.put(name, BigDecimal.valueOf(value));
        return this;
    }

    /**
     * Rounds the result to the given count of decimals with the given mode.
     */
    public double calculate(int scale, RoundingMode roundingMode) {
        pos = 0;
        BigDecimal result = parseExpression();
        // Whatever is left after the top-level expression, apart from spaces, is an error. For
        // example, in "1+2)" the parser stops at ')' and this check throws.
        skipSpaces();
        if (pos < formula.length()) {
            throw new IllegalArgumentException("unexpected '" + formula.charAt(pos) + "' in " + formula);
        }
        // Rounding happens only once, at the end. For example, 10/3 at scale 2 with HALF_UP gives
        // 3.33.
        return result.setScale(scale, roundingMode).doubleValue();
    }

    /**
     * Operators are folded left to right, so 5-2-1 is (5-2)-1 = 2. Because parseTerm runs first, *
     * and / bind tighter than + and -.
     */
    private BigDecimal parseExpression() {
        BigDecimal value = parseTerm();
        while (true) {
            if (accept('+')) {
                value = value.add(parseTerm());
            } else if (accept('-')) {
                value = value.subtract(parseTerm());
            } else {
                return value;
            }
        }
    }

    private BigDecimal parseTerm() {
        BigDecimal value = parseFactor();
        while (true) {
            if (accept('*')) {
                value = value.multiply(parseFactor());
            } else if (accept('/')) {
                // MathContext.DECIMAL128 (34 significant digits) keeps a quotient that never ends,
                // such as 1/3, from throwing ArithmeticException. A zero divisor still throws.
                value = value.divide(parseFactor(), MathContext.DECIMAL128);
            } else {
                return value;
            }
        }
    }

    private BigDecimal parseFactor() {
        // Unary minus recurses, so "--2" is 2 and "-2*3" is read as (-2)*3 = -6.
        if (accept('-')) {
            return parseFactor().negate();
        }
        if (accept('(')) {
            BigDecimal value = parseExpression();
            if (!accept(')')) {
                throw new IllegalArgumentException("missing ')' in " + formula);
            }
            return value;
        }
        int start = pos;
        // A name starts with a letter and goes on with letters, digits or '_'. A name that was
        // never set throws instead of counting as zero.
        if (pos < formula.length() && Character.isLetter(formula.charAt(pos))) {
            while (pos < formula.length() && (Character.isLetterOrDigit(formula.charAt(pos)) || formula.charAt(pos) == '_')) {
                pos++;
            }
            String name = formula.substring(start, pos);
            BigDecimal value = variables.get(name);
            if (value == null) {
                throw new IllegalArgumentException("unknown variable " + name + " in " + formula);
            }
            return value;
        }
        // A number is only digits and dots, with no exponent. Text such as "1.2.3" is collected
        // here and then rejected by the BigDecimal constructor with a NumberFormatException.
        while (pos < formula.length() && (Character.isDigit(formula.charAt(pos)) || formula.charAt(pos) == '.')) {
            pos++;
        }
        // Nothing consumed means an operand is missing. Examples are an empty formula, or "2*"
        // ending after the operator.
        if (start == pos) {
            throw new IllegalArgumentException("number expected at " + pos + " in " + formula);
        }
        return new BigDecimal(formula.substring(start, pos));
    }

    /**
     * Spaces are skipped before each check, so they may appear between any two tokens but not
     * inside a name or a number.
     */
    private boolean accept(char c) {
        skipSpaces();
        if (pos < formula.length() && formula.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        // Only the ' ' character is skipped. A tab or newline stops parsing and leads to an error.
        while (pos < formula.length() && formula.charAt(pos) == ' ') {
            pos++;
        }
    }
}
