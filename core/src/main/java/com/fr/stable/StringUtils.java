/*
 * True when the string is non-null and keeps some characters after trim.
 */
package com.fr.stable;

public class StringUtils {
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
