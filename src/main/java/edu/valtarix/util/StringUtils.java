package edu.valtarix.util;

public class StringUtils {

    /**
     * Trims the text; blank text gives null.
     */
    public static String strip(String s) {
        if (s == null)
            return null;
        s = s.trim();
        return s.length() == 0 ? null : s;
    }
}
