package edu.valtarix.service;

/**
 * A process with a status that is started and stopped.
 */
public interface IProcess {
    public int getProcessStatus();

    public void start();

    public void stop();
}
