/*
 * Property-name constants shared by activity definitions, activity instances and the link helpers.
 * Each string is the key under which those entries store one value. The last group names the
 * predecessor link table and its two columns, which the prev/next subqueries and mapping arguments
 * use.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.model.stg.entry.owb747;

public interface WorkflowActivityKeys extends owb747 {

	// activity definition fields and instance fields
	String DEFINITION_ID = "definitionId";
	/**
	 * Key for an instance's state; definitions use STATE_ID ("stateId") further down instead.
	 */
	String STATE = "state";
	String TYPE = "type";
	String STATUS = "status";
	/**
	 * Used as the fallback when status is read. NOT_SET has the same value -1, so the two cannot
	 * be told apart by value.
	 */
	int STATUS_UNSET = -1;
	int NOT_SET = -1;
	String DESCRIPTION = "description";
	String NAME = "name";
	/**
	 * Definitions store these as Integers and read them back with 0 as the fallback.
	 */
	String MAJOR_VERSION = "majorVersion";
	String MINOR_VERSION = "minorVersion";
	/**
	 * ActivityEntries.createEntry overwrites PREV_ACTIVITY_IDS, PREV_ACTIVITIES,
	 * NEXT_ACTIVITY_IDS and NEXT_ACTIVITIES with lazy references that query the data source when read.
	 */
	String PREV_ACTIVITY_IDS = "prevActivityIds";
	String PREV_ACTIVITIES = "prevActivities";
	String NEXT_ACTIVITY_IDS = "nextActivityIds";
	String NEXT_ACTIVITIES = "nextActivities";
	String WF_INSTANCE_ID = "wfInstanceId";
	/**
	 * Instances store this as the text "Y" or "N".
	 */
	String HISTORY = "history";
	
	// for workflow subflow attach
	String PARENT_ACTIVITY_ID = "parentActivityId";
	String PARENT_FLOW_ID = "parentFlowId";

	// activity instance fields
	String ACTOR_TYPE = "actorType"; 
	String ACTOR_ID = "actorId";
	String ACTOR_NAME = "actorName";

	String CALLER_TYPE = "callerType";
	String CALLER_ID = "callerId";
	String CALLER_NAME = "callerName";

	String OWNER_TYPE = "ownerType";
	String OWNER_ID = "ownerId";
	String OWNER_NAME = "ownerName";

	String ASSIGNER_TYPE = "assignerType";
	String ASSIGNER_ID = "assignerId";
	String ASSIGNER_NAME = "assignerName";

	String CANCELER_TYPE = "cancelerType";
	String CANCELER_ID = "cancelerId";
	String CANCELER_NAME = "cancelerName";

	String WF_CANCELER_ID = "wfCancelerId";
	String WF_CANCELER_NAME = "wfCancelerName";
	
	String WF_MANAGER_TYPE = "wfManagerType";
	String WF_MANAGER_ID = "wfManagerId";
	String WF_MANAGER_NAME = "wfManagerName";

	String START_TIME = "startTime";
	String DUE_TIME = "dueTime";
	String CHECKOUT_EXPIRE_TIME = "checkoutExpireTime";
	String FINISH_TIME = "finishTime";
	String AUTO_CHECK_TIME = "autoCheckTime";

	String ACTION_ID = "actionId";
	String ACTION_NAME = "actionName";

	String WF_CREATER_ID = "wfCreaterId";
	String WF_CREATER_NAME = "wfCreaterName";

	String THIS_ACTIVITY_ID = "thisActivityId";
	String WF_ACTIVITY_ID = "wfActivityId";

	String NOTE_TEXT = "noteText";
	String AUTHOR_ID = "authorId";
	String AUTHOR_NAME = "authorName";
	String PUBLISH_TIME = "publishTime";
	String ERROR_LEVEL = "errorLevel";
	String ERROR_CODE = "errorCode";
	String ERROR_DESCRIPTION = "errorDescription";

	String BO_TYPE = "boType";
	/**
	 * Definitions read this id through Coercions.toString, and BO_TYPE with a plain String cast.
	 */
	String BO_ID = "boId";
	
	String STATE_ID = "stateId";
	String RESULT_CODE = "resultCode";
	String NOTE = "note";

	String FLOW_NAME = "flowName";
	String FLOW_ID = "flowId";

	// link table and columns for predecessor activities
	String WF_ACTIVITY_PREV = "WF_ACTIVITY_PREV";
	String ACT_ID = "act_id";
	String PREV_ACT_ID = "prev_act_id";

}
