/*
 * Adds no members, so the setter and forwarding default of ConditionsHolder are all it has.
 */
package edu.valtarix.service.workflow.model;

public interface ConditionsBearer extends ConditionsHolder {
}
