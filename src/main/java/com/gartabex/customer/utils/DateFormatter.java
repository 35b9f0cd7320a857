/*
 * Formats a Calendar's moment with a SimpleDateFormat pattern in the default locale and time zone.
 */
package com.gartabex.customer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatter {

    /**
     * A new formatter is built on every call, so callers on different threads share no formatter
     * state. An invalid pattern throws IllegalArgumentException.
     */
    public static String format2(Calendar calendar, String format) {
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(calendar.getTime());
    }

    /**
     * Same as format2.
     */
    public static String format(Calendar calendar, String format) {
        return format2(calendar, format);
    }

}
