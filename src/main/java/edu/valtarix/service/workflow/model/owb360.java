/*
 * An empty interface that only inherits what WfTags declares.
 */
package edu.valtarix.service.workflow.model;

public interface owb360 extends WfTags {
}
