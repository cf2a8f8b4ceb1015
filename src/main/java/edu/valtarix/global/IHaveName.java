/*
 * Contract for objects that report a name through getName.
 */
package edu.valtarix.global;

public interface IHaveName {
    public String getName();
}
