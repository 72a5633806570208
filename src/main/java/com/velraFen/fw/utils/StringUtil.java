package com.velraFen.fw.utils;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * True when the value is not null and its text is not blank.
     */
    public static boolean isNotBlank(Object value) {
        return value != null && !value.toString().trim().isEmpty();
    }

    /**
     * True when the string is null or blank.
     */
    public static boolean isNull(String value) {
        return !isNotBlank(value);
    }
}
