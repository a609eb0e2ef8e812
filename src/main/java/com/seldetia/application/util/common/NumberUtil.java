/*
 * Formats a double for display, printing whole values as integers and other values with at most
 * jingN decimals.
 */
package com.seldetia.application.util.common;

import java.text.NumberFormat;

public class NumberUtil {

    public static String doubleOutPut(double paramsBase, Integer jingN) {
        // For 3.0 the result is "3 ", with a trailing space; for 3.14159 with jingN 2 the result
        // is "3.14" (locale separators apply). Values beyond int range never equal their clamped
        // int, so they go to the formatter.
        if (paramsBase == Double.valueOf(paramsBase).intValue()) {
            return Double.valueOf(paramsBase).intValue() + " ";
        }
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        // A null jingN throws on unboxing; if jingN is below 1, the minimum of 1 set next raises
        // the maximum to 1.
        numberInstance.setMaximumFractionDigits(jingN);
        numberInstance.setMinimumFractionDigits(1);
        return numberInstance.format(paramsBase);
    }
}
