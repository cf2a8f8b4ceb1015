/*
 * Tracks whether an object has been stored, recording the key it was stored under.
 */
package edu.valtarix.model.stg.entry;

public interface IPersistable {
    /**
     * 已持久化
     */
    public boolean isPersisted() ;

    /**
     * 标记已持久化
     */
    public void markPersisted(String pk);

}
