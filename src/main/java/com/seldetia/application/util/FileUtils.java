/*
 * Formats a byte count with two decimals in B, KB, MB or GB, using 1024-based steps.
 */
package com.seldetia.application.util;

import java.util.Locale;

public final class FileUtils {
    private FileUtils() {
    }

    public static String formatByteSize(final long size) {
        // A negative size returns a message string instead of a size. Example: 1536 gives
        // "1.50KB", with the decimal separator taken from the default locale.
        if (size < 0L) return "shouldn't be less than zero!";
        if (size < 1024L) return String.format(Locale.getDefault(), "%.2fB", (double) size);
        if (size < 1048576L) return String.format(Locale.getDefault(), "%.2fKB", (double) size / 1024);
        if (size < 1073741824L) return String.format(Locale.getDefault(), "%.2fMB", (double) size / 1048576);
        return String.format(Locale.getDefault(), "%.2fGB", (double) size / 1073741824);
    }

}
