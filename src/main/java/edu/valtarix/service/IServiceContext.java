package edu.valtarix.service;

/**
 * The context a service is called in.
 */
public interface IServiceContext {
}
