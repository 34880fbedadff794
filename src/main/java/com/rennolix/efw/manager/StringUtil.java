/*
 * Cuts a string into its non-empty pieces at each occurrence of a separator; the ad loader and the
 * command handler use it for lines and "|"-separated fields.
 */
package com.rennolix.efw.manager;

import java.util.Vector;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Splits at each separator; empty pieces between two separators are dropped.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            // Empty pieces are dropped, so "a||b|" split on "|" yields just "a" and "b".
            if (end > start) {
                parts.addElement(text.substring(start, end));
            }
            start = end + separator.length();
        }
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
