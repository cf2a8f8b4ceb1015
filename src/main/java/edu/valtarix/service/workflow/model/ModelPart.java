/*
 * Adds no members; it only extends WfTags under a name in this package.
 */
package edu.valtarix.service.workflow.model;

public interface ModelPart extends WfTags {
}
