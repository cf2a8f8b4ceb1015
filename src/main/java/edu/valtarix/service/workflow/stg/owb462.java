/*
 * Describes a workflow instance record: its name, version, description, integer status, property
 * map, business-object and parent links, times, and creator, canceler and manager fields. Each
 * owbNNN default forwards to one getter or setter and keeps no state. Overriding a readable member
 * therefore also changes its owbNNN form.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.model.stg.version.owb463;

import java.util.Date;
import java.util.Map;

/**
 * The workflow instance record that the client and the engine keep in the workflow store. The
 * owbNNN members hand on to the readable ones.
 */
public interface owb462 extends WorkflowInstance {
	String getId();

	String getName();

	void setName(String name);

	owb463 getVersion();

	void setVersion(owb463 version);

	String getDescription();

	void setDescription(String description);

	int getStatus();

	void setStatus(int status);

	/**
	 * Reads one entry of the record's properties; getProperties returns them all as a Map.
	 */
	Object getProperty(String name);

	void setProperty(String name, Object value);

	Map getProperties();

	String getBoType();

	String getBoId();

	String getParentFlowId();

	String getParentActivityId();

	Date getStartTime();

	void setStartTime(Date startTime);

	Date getFinishTime();

	void setFinishTime(Date finishTime);

	Date getDueTime();

	void setDueTime(Date dueTime);

	String getWfCreaterId();

	void setWfCreaterId(String id);

	String getWfCreaterName();

	void setWfCreaterName(String name);

	String getWfCancelerId();

	void setWfCancelerId(String id);

	String getWfCancelerName();

	void setWfCancelerName(String name);

	String getWfManagerType();

	void setWfManagerType(String type);

	String getWfManagerId();

	void setWfManagerId(String id);

	String getWfManagerName();

	void setWfManagerName(String name);

	/**
	 * Forwards to setFinishTime; whatever Date is passed, null included, goes through unchanged.
	 */
	default void owb450(Date finishTime) {
		setFinishTime(finishTime);
	}

	/**
	 * Only getBoId and getParentActivityId have owbNNN forms; getBoType and getParentFlowId have
	 * none.
	 */
	default String owb466() {
		return getBoId();
	}

	default String owb474() {
		return getParentActivityId();
	}

	default String owb477() {
		return getWfCreaterId();
	}

	/**
	 * The creator, canceler and manager fields each have one getter forwarder and one setter
	 * forwarder, and the manager fields also include a type.
	 */
	default void owb478(String id) {
		setWfCreaterId(id);
	}

	default String owb479() {
		return getWfCreaterName();
	}

	default void owb480(String name) {
		setWfCreaterName(name);
	}

	default String owb481() {
		return getWfCancelerId();
	}

	default void owb482(String id) {
		setWfCancelerId(id);
	}

	default String owb483() {
		return getWfCancelerName();
	}

	default void owb484(String name) {
		setWfCancelerName(name);
	}

	default String owb486() {
		return getWfManagerType();
	}

	default void owb487(String type) {
		setWfManagerType(type);
	}

	default String owb488() {
		return getWfManagerId();
	}

	default void owb489(String id) {
		setWfManagerId(id);
	}

	default String owb490() {
		return getWfManagerName();
	}

	default void owb491(String name) {
		setWfManagerName(name);
	}
}
