/*
 * Null-safe emptiness checks for any CharSequence; text of only whitespace counts as non-empty.
 */
package com.my.utils.strings;

public class StringUtil {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
