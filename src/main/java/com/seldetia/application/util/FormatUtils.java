/*
 * Formats a number as text with thousands grouping and exactly two decimals.
 */
package com.seldetia.application.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public final class FormatUtils {

    private FormatUtils() {
    }

    public static String num2thousand00(double number) {
        return num2thousand00(String.valueOf(number));
    }

    public static String num2thousand00(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Parsing uses Locale.US, since String.valueOf(double) always writes '.' as the decimal
        // separator regardless of the default locale.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        String result = "";
        try {
            // Example: "1234567.8" becomes "1,234,567.80". The output symbols come from the
            // default locale, and text that cannot be parsed returns an empty string.
            result = new DecimalFormat("#,##0.00").format(numberFormat.parse(number));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

}
