/*
 * Holds a workflow activity definition as named properties of the owb660 base, keyed by the
 * WorkflowActivityKeys strings, and each getter or setter reads or writes one of those properties.
 * Id getters pass the stored value through Coercions.toString with a null fallback. Other text
 * getters cast to String, and time getters cast to Date. The version is not stored as an object:
 * it lives as two integer properties, and getVersion returns a view that reads them again on every
 * call.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.stg.entry.spi.owb660;
import edu.valtarix.model.stg.version.IVersion;
import edu.valtarix.model.stg.version.Version;
import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.service.workflow.stg.owb462;

import java.util.Date;
import java.util.Map;

public class ActivityDefinition extends owb660 implements owb462, WorkflowActivityKeys {

	private static final long	serialVersionUID	= 1157795459414421134L;

	/**
	 * Used by DefinitionBeanBuilder to wrap each row map read from a data source.
	 */
	public ActivityDefinition(Map attributes) {
		super(attributes);
	}

	public ActivityDefinition() {
	}

	/**
	 * The creater is passed to the base and its toString is also stored as the wf creator id, so a
	 * null creater ends in a NullPointerException at the latest at that toString call.
	 */
	public ActivityDefinition(Object creater/* user id */) {
		super(creater);
		setWfCreaterId(creater.toString());
	}


	public String getBoId() {
		// Ids go through Coercions.toString with null as the fallback. Getters such as getBoType
		// use a plain (String) cast, which throws ClassCastException for any other stored type.
		return Coercions.toString(getProperty(BO_ID), null);
	}

	public String getBoType() {
		return (String) getProperty(BO_TYPE);
	}

	public void setBoId(String boId) {
		setProperty(BO_ID, boId);
	}

	public void setBoType(String boType) {
		setProperty(BO_TYPE, boType);
	}

	public String getStateId() {
		// Definitions keep their state under STATE_ID ("stateId"), while ActivityInstance keeps
		// its state under STATE ("state"), so the two cannot be read with the same key.
		return (String) getProperty(STATE_ID);
	}

	public void setStateId(String stateId) {
		setProperty(STATE_ID, stateId);
	}

	public String getResultCode() {
		return (String) getProperty(RESULT_CODE);
	}

	public void setResultCode(String resultCode) {
		setProperty(RESULT_CODE, resultCode);
	}

	public String getNote() {
		return (String) getProperty(NOTE);
	}

	public void setNote(String note) {
		setProperty(NOTE, note);
	}

	public int getStatus() {
		// STATUS_UNSET (-1) is the fallback given to Coercions.toInt, so an unset status reads as
		// -1 rather than 0.
		return Coercions.toInt(getProperty(STATUS), STATUS_UNSET);
	}

	public String getDescription() {
		return (String) getProperty(DESCRIPTION);
	}

	public String getName() {
		return (String) getProperty(NAME);
	}

	/**
	 * Holds no numbers of its own: every call delegates to the enclosing definition. After
	 * setVersion with major 2 and minor 3, getVersion().getMajorVersion() returns 2 without this
	 * field being replaced.
	 */
	owb463	version	= new IVersion() {

						public String toString() {
							// Gives the same text as toVersionString.
							return toVersionString();
						}

						public String toVersionString() {
							return ActivityDefinition.this.toVersionString();
						}

						public int getMajorVersion() {
							return ActivityDefinition.this.getMajorVersion();
						}

						public int getMinorVersion() {
							return ActivityDefinition.this.getMinorVersion();
						}

					};

	public owb463 getVersion() {
		return version;
	}

	public int getMajorVersion() {
		// Reads the props map directly rather than through getProperty, with 0 as the fallback, so
		// a definition with no majorVersion property reports major version 0.
		return Coercions.toInt(props.get(MAJOR_VERSION), 0);
	}

	public int getMinorVersion() {
		return Coercions.toInt(props.get(MINOR_VERSION), 0);
	}

	public String toVersionString() {
		// A definition with neither version property set formats as major 0, minor 0.
		return Version.format(getMajorVersion(), getMinorVersion());
	}

	public void setVersion(owb463 version) {
		// Only the two numbers are copied, as boxed Integers. Later changes to the passed version
		// object are therefore not seen, while getVersion keeps reflecting these properties.
		Debug.check(version);
		setProperty(MAJOR_VERSION, new Integer(version.getMajorVersion()));
		setProperty(MINOR_VERSION, new Integer(version.getMinorVersion()));
	}

	public void setDescription(String description) {
		setProperty(DESCRIPTION, description);
	}

	public void setName(String name) {
		setProperty(NAME, name);
	}

	public void setStatus(int status) {
		// Stored boxed, so getStatus gets an Integer back to coerce.
		setProperty(STATUS, new Integer(status));
	}

	public String getParentActivityId() {
		return Coercions.toString(getProperty(PARENT_ACTIVITY_ID), null);
	}

	public String getParentFlowId() {
		return Coercions.toString(getProperty(PARENT_FLOW_ID), null);
	}

	public void setParentActivityId(String parentActivityId) {
		setProperty(PARENT_ACTIVITY_ID, parentActivityId);
	}

	public void setParentFlowId(String parentFlowId) {
		setProperty(PARENT_FLOW_ID, parentFlowId);
	}

	public String getWfCreaterId() {
		return Coercions.toString(getProperty(WF_CREATER_ID), null);
	}

	public String getWfCreaterName() {
		return (String) getProperty(WF_CREATER_NAME);
	}

	public void setWfCreaterId(String wfCreaterId) {
		setProperty(WF_CREATER_ID, wfCreaterId);
	}

	public void setWfCreaterName(String wfCreaterName) {
		setProperty(WF_CREATER_NAME, wfCreaterName);
	}

	public String getWfCancelerId() {
		return Coercions.toString(getProperty(WF_CANCELER_ID), null);
	}

	public String getWfCancelerName() {
		return (String) getProperty(WF_CANCELER_NAME);
	}
	
	public String getWfManagerId() {
		return Coercions.toString(getProperty(WF_MANAGER_ID), null);
	}
	
	public String getWfManagerName() {
		return (String) getProperty(WF_MANAGER_NAME);
	}
	
	public String getWfManagerType() {
		return (String) getProperty(WF_MANAGER_TYPE);
	}

	public void setWfCancelerId(String cancelerId) {
		setProperty(WF_CANCELER_ID, cancelerId);
	}

	public void setWfCancelerName(String cancelerName) {
		setProperty(WF_CANCELER_NAME, cancelerName);
	}
	
	public void setWfManagerId(String wfManagerId) {
		setProperty(WF_MANAGER_ID, wfManagerId);
	}
	
	public void setWfManagerName(String wfManagerName) {
		setProperty(WF_MANAGER_NAME, wfManagerName);
	}
	
	public void setWfManagerType(String wfManagerType) {
		setProperty(WF_MANAGER_TYPE, wfManagerType);
	}

	public Date getDueTime() {
		// Time properties must hold a Date or null; any other stored type makes these casts throw.
		return (Date) getProperty(DUE_TIME);
	}

	public Date getFinishTime() {
		return (Date) getProperty(FINISH_TIME);
	}

	public Date getStartTime() {
		return (Date) getProperty(START_TIME);
	}

	public void setDueTime(Date dueTime) {
		setProperty(DUE_TIME, dueTime);
	}

	public void setFinishTime(Date finishTime) {
		setProperty(FINISH_TIME, finishTime);
	}

	public void setStartTime(Date startTime) {
		setProperty(START_TIME, startTime);
	}

	public Date getAutoCheckTime() {
		return (Date) getProperty(AUTO_CHECK_TIME);
	}

	public void setAutoCheckTime(Date autoCheckTime) {
		setProperty(AUTO_CHECK_TIME, autoCheckTime);
	}

}
