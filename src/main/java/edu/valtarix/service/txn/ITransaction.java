package edu.valtarix.service.txn;

/**
 * A unit of work whose changes are kept or dropped together.
 */
public interface ITransaction {
}
