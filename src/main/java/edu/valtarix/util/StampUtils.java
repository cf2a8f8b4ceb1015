/*
 * Supplies the current moment as a java.sql.Timestamp with millisecond precision.
 */
package edu.valtarix.util;

import java.sql.Timestamp;

public class StampUtils {

    public static Timestamp getTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }
}
