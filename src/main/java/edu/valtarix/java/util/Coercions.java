package edu.valtarix.java.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts loosely typed values; a value that can't be converted gives the default.
 */
public class Coercions {

    public static String toString(Object v, String dflt) {
        if (v == null)
            return dflt;
        return v.toString();
    }

    public static int toInt(Object v, int dflt) {
        return (int) toLong(v, dflt);
    }

    public static long toLong(Object v, long dflt) {
        if (v instanceof Number)
            return ((Number) v).longValue();
        if (v == null)
            return dflt;
        try {
            return Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * Boolean values, non-zero numbers and the texts "true", "Y", "yes", "on" and "1" read true;
     * other values false; null the default.
     */
    public static boolean toBoolean(Object v, boolean dflt) {
        if (v == null)
            return dflt;
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue();
        if (v instanceof Number)
            return ((Number) v).intValue() != 0;
        String s = v.toString().trim();
        if (s.length() == 0)
            return dflt;
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("yes")
                || s.equalsIgnoreCase("on") || s.equals("1");
    }

    /**
     * A Date, a number of milliseconds, or a text "yyyy-MM-dd[ HH:mm:ss]".
     */
    public static Date toDate(Object v) {
        if (v == null || v instanceof Date)
            return (Date) v;
        if (v instanceof Number)
            return new Timestamp(((Number) v).longValue());
        String s = v.toString().trim();
        if (s.length() == 0)
            return null;
        try {
            String pattern = s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Converts a value to the type of a bean property or a method parameter.
     */
    public static Object toType(Object v, Class type) {
        if (v == null || type.isInstance(v))
            return v;
        if (type == String.class)
            return v.toString();
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(toInt(v, 0));
        if (type == long.class || type == Long.class)
            return Long.valueOf(toLong(v, 0));
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf(toBoolean(v, false));
        if (Date.class.isAssignableFrom(type))
            return toDate(v);
        return v;
    }
}
