/*
 * Empty marker type with no methods, so implementing it adds no behaviour.
 */
package edu.valtarix.service.workflow.actor;

public interface IWfActorMarker {
}
