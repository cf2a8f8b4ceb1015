/*
 * Named factory; FileTextProducer and SqlTemplate look up text by name, null meaning none.
 */
package edu.valtarix.global;

public interface IProducer {
    public Object getInstance(String name, Object args);
}
