/*
 * Contract for objects that report a read-only flag through isReadOnly.
 */
package edu.valtarix.global;

public interface IReadOnlySupport {
    public boolean isReadOnly();
}
