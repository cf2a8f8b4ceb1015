/*
 * Joins Runnable and IProcess into one type and adds no members.
 */
package edu.valtarix.service;

public interface ProcessTask extends Runnable, IProcess {

}
