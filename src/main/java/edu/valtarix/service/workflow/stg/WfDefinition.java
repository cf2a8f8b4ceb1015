/*
 * Carries an id, a separate definition id and a name for a definition.
 */
package edu.valtarix.service.workflow.stg;

public interface WfDefinition {
	String getId();
	void setId(String id);

	String getDefinitionId();

	void setDefinitionId(String definitionId);

	String getName();
	void setName(String name);
}
