/*
 * Adds no members; it only extends owb1008 under a name in this package.
 */
package edu.valtarix.service.workflow.model;

public interface ListSource extends owb1008 {
}
