package edu.valtarix.service.workflow.stg;

import java.util.Date;
import java.util.List;

/**
 * The activity record that the client and the engine keep in the workflow store. The owbNNN
 * members hand on to the readable ones.
 */
public interface owb407 extends ActivityEntry {
	String getActionId();

	String getActionName();

	void setType(String type);

	void setName(String name);

	void setStartTime(Date startTime);

	void setDefinitionId(String definitionId);

	String getCancelerType();

	void setStateId(String stateId);

	void setPrevActivityIds(List prevActivityIds);

	default void owb413(String wfInstanceId) {
		setWfInstanceId(wfInstanceId);
	}

	default void owb415(String definitionId) {
		setDefinitionId(definitionId);
	}

	default String owb417() {
		return getAssignerType();
	}

	default void owb418(String type) {
		setAssignerType(type);
	}

	default String owb419() {
		return getAssignerId();
	}

	default void owb420(String id) {
		setAssignerId(id);
	}

	default String owb421() {
		return getAssignerName();
	}

	default void owb422(String name) {
		setAssignerName(name);
	}

	default String owb423() {
		return getActorType();
	}

	default String owb425() {
		return getActorId();
	}

	default String owb427() {
		return getActorName();
	}

	default String owb438() {
		return getCallerType();
	}

	default String owb440() {
		return getCallerId();
	}

	default String owb442() {
		return getCallerName();
	}

	default String owb444() {
		return getCancelerType();
	}

	default String owb446() {
		return getCancelerId();
	}

	default String owb448() {
		return getCancelerName();
	}

	/**
	 * Records the change under "prevActivityIds", so that saving the entry rewrites its links.
	 */
	default void owb452(List prevActivityIds) {
		setPrevActivityIds(prevActivityIds);
	}
}
