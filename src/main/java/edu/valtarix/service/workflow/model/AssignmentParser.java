/*
 * Adds no members; it only extends owb1006 under a name in this package.
 */
package edu.valtarix.service.workflow.model;

public interface AssignmentParser extends owb1006 {
}
