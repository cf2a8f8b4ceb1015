/*
 * Builds a work item as a map keyed by the WorkListConstants field names, starting with the
 * default priority and the waiting status, and keeps a worker id beside it. Each setter checks its
 * argument and then writes one field.
 */
package edu.valtarix.service.workflow.worklist;

import edu.valtarix.global.Debug;
import edu.valtarix.user.IUserId;

import java.util.HashMap;
import java.util.Map;

public class WorkInfo implements WorkListConstants
{
    IUserId     workerId;
    Map     workItem=new HashMap();

    public WorkInfo()
    {
        workItem.put(WORK_PRIORITY_FIELD,DEFAULT_WORK_PRIORITY);
        workItem.put(WORK_STATUS_FIELD,WAITING_STATUS);
    }

    public IUserId getWorkerId()
    {
        return workerId;
    }

    public void setWorkerId(IUserId worker)
    {
        Debug.check(worker);
        this.workerId = worker;
    }

    public Map getWorkItem()
    {
        // Returns the live map, so setters called afterwards change what the caller holds.
        return workItem;
    }

    /**
     * Priority must be zero or more; it replaces the default of 1 that the constructor puts in.
     */
    public void setWorkPriority(int priority)
    {
        Debug.check(priority >= 0);
        workItem.put(WORK_PRIORITY_FIELD,new Integer(priority));
    }

    public void setWorkLink(String workLink)
    {
        Debug.check(workLink);
        workItem.put(WORK_LINK_FIELD,workLink);
    }

    public void setWorkType(String workType)
    {
        Debug.check(workType);
        workItem.put(WORK_TYPE_FIELD,workType);
    }

    public void setWorkDesc(String workDesc)
    {
        Debug.check(workDesc);
        workItem.put(WORK_DESC_FIELD,workDesc);
    }

    public void setWorkKey(String workKey)
    {
        Debug.check(workKey);
        workItem.put(WORK_KEY_FIELD,workKey);
    }

    public void setWfId(String wfId)
    {
        Debug.check(wfId);
        workItem.put(WF_INSTANCE_ID_FIELD,wfId);
    }

    public void setWfStepId(String wfStepId)
    {
        Debug.check(wfStepId);
        workItem.put(WF_STEP_INSTANCE_ID_FIELD,wfStepId);
    }
}
