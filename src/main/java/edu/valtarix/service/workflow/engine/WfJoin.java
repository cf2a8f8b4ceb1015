/*
 * Empty type; WfRuntime.getJoin casts a matching current activity to it.
 */
package edu.valtarix.service.workflow.engine;

public interface WfJoin {

}
