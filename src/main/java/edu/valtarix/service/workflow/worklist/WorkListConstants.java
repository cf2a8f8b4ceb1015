/*
 * Names the keys of a work item map and the values stored under them, shared by WorkInfo and the
 * other work list classes.
 */
package edu.valtarix.service.workflow.worklist;

public interface WorkListConstants
{
	public final static String        ID_FIELD = "ID";
	public final static String        USER_ID_FIELD = "USER_ID";
	public final static String        WORK_VIEWED_FIELD = "WORK_VIEWED";
	public final static String        YES_VALUE = "y";
	public final static String        WORK_STATUS_FIELD = "WORK_STATUS";
    public final static String        WORK_TYPE_FIELD = "WORK_TYPE";
    public final static String        WF_INSTANCE_ID_FIELD = "WF_INSTANCE_ID";
    public final static String        WF_STEP_INSTANCE_ID_FIELD = "WF_STEP_INSTANCE_ID";
    public final static String        WORK_DESC_FIELD = "WORK_DESC";
    public final static String        WORK_LINK_FIELD = "WORK_LINK";
    public final static String        WORK_PRIORITY_FIELD = "WORK_PRIORITY";
    public final static String        WORK_KEY_FIELD = "WORK_KEY";
    /**
     * Priority each new WorkInfo holds until setWorkPriority is called.
     */
    public final static Integer       DEFAULT_WORK_PRIORITY = new Integer(1);
    /**
     * Status each new WorkInfo starts in.
     */
    public final static String        WAITING_STATUS = "waiting";
    /**
     * Relative XML path in the same wf/ form as the paths WorkflowServiceFactory passes to
     * loadDataSourceWithFallback.
     */
    public final static String        WORK_LIST_CONFIG = "wf/WF_WORK_LIST.xml";
}
