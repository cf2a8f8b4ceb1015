/*
 * Adds no members; it only extends owb1014 under a name in this package.
 */
package edu.valtarix.service.workflow.model;

public interface Conditions extends owb1014 {
}
