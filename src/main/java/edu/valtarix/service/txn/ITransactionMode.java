package edu.valtarix.service.txn;

/**
 * The way a store reaches its data: on its own, or inside a transaction that others can join
 * (ITransactionSupport.cooperate).
 */
public interface ITransactionMode {
}
