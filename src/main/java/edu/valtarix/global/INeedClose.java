/*
 * Contract for objects with a close method that throws no checked exception.
 */
package edu.valtarix.global;

public interface INeedClose {
    public void close();
}
