/*
 * Holds an integer status that can be read and replaced.
 */
package edu.valtarix.model.stg.entry;

public interface IStatusHolder {

    public int getStatus();

    public void setStatus(int status);
}
