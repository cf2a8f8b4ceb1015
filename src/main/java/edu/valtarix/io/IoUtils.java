/*
 * Stream helpers: a close that ignores null and swallows IOException, and a UTF-8 read of a whole
 * stream that rethrows IOException unchecked through Exceptions.source.
 */
package edu.valtarix.io;

import edu.valtarix.global.exceptions.Exceptions;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IoUtils {

    public static void safeClose(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            // nothing to do
        }
    }

    /**
     * Reads the stream to its end as UTF-8 text.
     */
    public static String toString(InputStream is) {
        try {
            // readAllBytes leaves the stream open, so the caller still owns closing it.
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw Exceptions.source(e);
        }
    }
}
