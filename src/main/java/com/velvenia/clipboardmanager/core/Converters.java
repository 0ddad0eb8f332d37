/*
 * Converts between nullable epoch-millisecond Long values and Date objects, turning null into null
 * both ways.
 */
package com.velvenia.clipboardmanager.core;

import java.util.Date;

/**
 * @purpose Convert Date
 */
public class Converters {

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }


}
