/*
 * Contract declaring a public clone method that returns Object.
 */
package edu.valtarix.global;

public interface ICloneable {
    public Object clone();
}
