/*
 * Marks an object that can say whether it is lockable and expose its asynchronous lock.
 */
package edu.valtarix.java.lock;

public interface ILockable {

    public boolean isLockable();

    public IAsyncLock getLock();
}
