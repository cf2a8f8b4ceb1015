/*
 * Wraps a stored activity entry for the workflow runtime. It joins the entry's fields with the
 * process model's activity definition and with the owning WfRuntime's caller, engine, store,
 * activity cache and global variables. Actor getters rebuild actors through ActorFactory on every
 * call, and neighbouring entries come back wrapped by the runtime's activity cache. Ownership
 * lives in the entry's owner fields and lock expiry: checkOut claims them, isOwned tests them and
 * checkIn clears them. suspend, resume and kill check the current status before they change it and
 * save.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.engine.WfJoin;
import edu.valtarix.service.workflow.engine.owb1439;
import edu.valtarix.service.workflow.model.ActivityDefinition;
import edu.valtarix.service.workflow.model.ProcessModel;
import edu.valtarix.service.workflow.stg.ActivityEntry;
import edu.valtarix.service.workflow.stg.EntryStore;
import edu.valtarix.service.workflow.stg.owb407;
import edu.valtarix.util.StampUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime view of one stored ActivityEntry. Getters and setters read or change the entry in
 * memory; only save(), checkOut, checkIn, kill, resume and suspend persist it. The runtime of a
 * join activity is the flow's WfJoin.
 */
public class owb1472 implements IWfActivityRuntime, WfJoin {
    /**
     * Supplies the caller identity, engine, store, activity cache and global variables.
     */
    WfRuntime wfRt;
    owb407 entry;
    /**
     * The target state is held only on this object and is never written to the entry, so a new
     * runtime built for the same entry starts with null.
     */
    String toStateId;
    ActivityDefinition activityDef;

    public owb1472(WfRuntime wfRt,owb407 entry){
        Debug.check(wfRt);
        Debug.check(entry);
        this.wfRt = wfRt;
        this.entry = entry;
        ProcessModel model = wfRt.getEngine().getModel();
        // Resolved once here; construction fails if the model has no definition for the entry's
        // definition id.
        activityDef = model.getActivity(entry.getDefinitionId());
        if(activityDef == null) throw Exceptions.code("wf.CAN_err_invalid_activity").param(entry);
    }

    public ActivityEntry getEntry(){
        return entry;
    }

    /**
     * Same entry as getEntry(), but typed as owb407.
     */
    public owb407 owb1478(){
        return entry;
    }
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("owb1483:").append("owb526=").append(entry);
        return buf.toString();
    }

    public EntryStore getStore(){
        return wfRt.getStore();
    }


    public owb1439 getEngine() {
        return wfRt.getEngine();
    }

    /**
     * return true if the activity execute in AUTO Mode.
     * @return boolean
     */
    public boolean isAuto() {
        return activityDef.isAuto();
    }

    /**
     * @see IWfActivityRuntime.enterState
     * @param stateId
     */
    public void enterState(String stateId) {
        String oldId = entry.getStateId();
        // The first state is entered from none. Re-entering the same state does nothing, so the
        // engine sees only real transitions.
        if(stateId.equals(oldId)) return;
        // The engine is told of the change before the entry is updated, so it still finds oldId in
        // the entry; stateId must not be null.
        getEngine().changeState(oldId,stateId,this);
        entry.setStateId(stateId);
    }

    public String getActivityType() {
    	return entry.getType();
    }

    /**
     * Returns null when the stored id is null or empty, so getters such as getOwner() give null
     * for actors that were never set.
     */
    IWfActor createActor(String type,String id,String name){
        return ActorFactory.createActor(type,id,name,wfRt.getEngine().getModel());
    }
    public IWfActor getAssigner() {
        return createActor(entry.getAssignerType(),entry.getAssignerId(),entry.getAssignerName());
    }

    public IWfActor getActor() {
        return createActor(entry.getActorType(),entry.getActorId(),entry.getActorName());
    }
    /**
     * The actor must be non-null; only the entry's actor fields change.
     */
    public void setActor(IWfActor actor){
        entry.setActorId(actor.getId());
        entry.setActorType(actor.getType());
        entry.setActorName(actor.getName());
    }
    public void setAssigner(IWfActor actor){
        entry.setAssignerId(actor.getId());
        entry.setAssignerType(actor.getType());
        entry.setAssignerName(actor.getName());
    }
    public Object getAttribute(String key) {
        return entry.getProperty(key);
    }
    public Map getAttributes() {
        return entry.getProperties();
    }
    public IWfActor getCaller() {
        return createActor(entry.getCallerType(),entry.getCallerId(),entry.getCallerName());
    }

    public IWfActor getCanceler() {
        return createActor(entry.getCancelerType(),entry.getCancelerId(),entry.getCancelerName());
    }
    public void setCanceler(IWfActor actor){
        entry.setCancelerType(actor.getType());
        entry.setCancelerId(actor.getId());
        entry.setCancelerName(actor.getName());
    }
    public String getDefinitionId() {
        return entry.getDefinitionId();
    }



    public String getInstanceId() {
        return entry.getId();
    }

    /**
     * Instance variables are the subset of the runtime's global variables keyed by this entry's
     * instance id.
     */
    public IVarValueSet getInstanceVars(){
        return wfRt.getGlobalVars().getSubSet(getInstanceId());
    }
    public TreeNode getMeta() {
        // Looks the definition up again in the model instead of reusing activityDef, and throws if
        // none is found.
        ProcessModel model = getEngine().getModel();
        ActivityDefinition def = model.getActivity(entry.getDefinitionId());
        if(def == null) throw Exceptions.code("wf.CAN_err_unknown_activity").param(entry);
        return def.getMeta();
    }
    public String getName() {
        return entry.getName();
    }

    public IWfActor getOwner() {
        return createActor(entry.getOwnerType(),entry.getOwnerId(),entry.getOwnerName());
    }

    public List getPrevActivities() {
        List prevs = entry.getPrevActivities();
        // Stored neighbour entries are wrapped through the runtime's activity cache.
        return wfRt.getActivityCache().wrapAll(prevs);
    }

    public List getNextActivities() {
        List nexts = entry.getNextActivities();
        return wfRt.getActivityCache().wrapAll(nexts);
    }

    public IWfActivityRuntime getPrevActivity() {
        List prevs = entry.getPrevActivities();
        if(prevs == null || prevs.isEmpty()) return null;
        // Returns only the first previous entry; with several predecessors, prevActivity(String)
        // picks one by definition.
        return wfRt.getActivityCache().wrap((owb407) prevs.get(0));
    }

    public IVarValueSet getShareVars() {
        return null;
    }

    public String getStateId() {
        return entry.getStateId();
    }
    public int getStatus() {
        return entry.getStatus();
    }
    public void setStatus(int status){
        entry.setStatus(status);
    }
    public String getToStateId() {
        return toStateId;
    }

    public IWfRuntime getWfRuntime() {
        return wfRt;
    }

    public boolean isHistory() {
        return entry.isHistory();
    }
    public void markHistory(boolean history){
        entry.setHistory(history);
    }
    public void markCallAction(String actionId,String actionName) {
        entry.setActionId(actionId);
        entry.setActionName(actionName);
        // The caller type is fixed to "user", and the finish time is stamped too, but nothing is
        // saved here.
        entry.setCallerId(wfRt.getCallerId());
        entry.setCallerName(wfRt.getCallerName());
        entry.setCallerType("user");
        markFinish();
    }
    public void markFinish() {
        entry.setFinishTime(StampUtils.getTimestamp());
    }
    public IWfActivityRuntime prevActivity(String activityId) {
        List prevs = entry.getPrevActivities();
        if(prevs == null || prevs.isEmpty()) return null;

        // Returns the first predecessor whose definition id equals activityId, or null if none
        // matches; each predecessor must have a non-null definition id.
        for (int i = 0, n = prevs.size(); i < n; i++) {
            ActivityEntry prev = (ActivityEntry) prevs.get(i);
            if(prev.getDefinitionId().equals(activityId)){
                return wfRt.getActivityCache().wrap((owb407) prev);
            }
        }
        return null;
    }

    public void save() {
        // An entry without a workflow instance id takes the runtime's id before the activity cache
        // saves it.
        if(entry.getWfInstanceId() == null){
            entry.setWfInstanceId(wfRt.getWfInstanceId());
        }
        wfRt.getActivityCache().save(this);
    }

    public void setAttribute(String key, Object value) {
        entry.setProperty(key,value);
        // Recorded as changed by the runtime's caller.
        entry.setUpdater(wfRt.getCallerId());
        entry.setUpdateTime(StampUtils.getTimestamp());
    }

    public void setToStateId(String newState) {
        toStateId = newState;
    }

    /**
     * Claims the entry for the runtime's caller until expireTime and saves. Another owner's claim
     * blocks only if it expires after expireTime.
     * Example: an existing lock expiring 10:30 blocks a request for 10:15, but a request for 11:00
     * takes over.
     */
    public boolean checkOut(Date expireTime) {
        // The caller id must not be null. An unowned entry, or one the caller already owns, is
        // always taken. Another owner blocks only when its expiry is set and strictly later, so
        // equal times take over.
        String newUserId = wfRt.getCallerId();
        String newUserName = wfRt.getCallerName();
        String currUserId = entry.getOwnerId();
        if(currUserId != null && !newUserId.equals(currUserId)){
            Date exp = entry.getLockExpireTime();
            if(exp != null && exp.after(expireTime)){
                return false;
            }
        }
        entry.setOwnerId(newUserId);
        entry.setOwnerName(newUserName);
        // Each successful checkout replaces the expiry, so the current owner can shorten or extend
        // it.
        entry.setLockExpireTime(expireTime);
        save();
        return true;
    }

    /**
     * True only when the runtime's caller is the owner and the lock has not expired. A null expiry
     * counts as still valid.
     */
    public boolean isOwned(){
        String currUserId = wfRt.getCallerId();
        String ownerId = entry.getOwnerId();
        if(ownerId == null) return false;
        if(!currUserId.equals(ownerId)) return false;
        Date exp = entry.getLockExpireTime();
        // Example: a lock expiring 10:00, tested at 10:05, is no longer owned, so checkIn()
        // returns false even for the recorded owner.
        if(exp != null && exp.before(StampUtils.getTimestamp())) return false;

        return true;
    }
    public boolean checkIn() {
        if(!isOwned()) return false;

        // Owner, owner name and expiry are cleared together, so a later checkOut sees the entry as
        // unowned.
        entry.setOwnerId(null);
        entry.setOwnerName(null);
        entry.setLockExpireTime(null);
        save();
        return true;
    }


    public void kill(){
        // Statuses 3 and 4 are treated as final, so repeated kills do nothing. Otherwise the
        // caller is recorded as canceler, status becomes 4, the entry is finished and marked
        // history, then saved.
        int status = getStatus();
        if(status == IWorkflowActivity.ACTIVITY_STATUS_COMPLETED || status == IWorkflowActivity.ACTIVITY_STATUS_KILLED) return;
        entry.setCancelerType("user");
        entry.setCancelerId(wfRt.getCallerId());
        entry.setCancelerName(wfRt.getCallerName());
        entry.setStatus(IWorkflowActivity.ACTIVITY_STATUS_KILLED);
        markFinish();
        markHistory(true);
        save();
    }

    public void resume() {
        int currStatus = getStatus();
        // Only status 2, as set by suspend(), can be resumed, and it goes back to 1. Example:
        // suspend() on 1 gives 2, resume() then gives 1, and a second resume() throws.
        if(currStatus != 2){
            throw Exceptions.code("wf.CAN_err_wf_not_resumable").param(currStatus);
        }

        entry.setStatus(1);
        save();
    }

    public void suspend() {
        int currStatus = getStatus();
        // Only statuses 0 and 1 can be suspended; a suspended entry (2) throws here, so suspending
        // twice is an error.
        if(currStatus != 0 && currStatus != 1){
            throw Exceptions.code("wf.CAN_err_wf_not_suspendable");
        }

        entry.setStatus(2);
        save();
    }

	public Date getStartTime() {
		return entry.getStartTime();
	} 
    public Date getFinishTime() {
    	return entry.getFinishTime();
    }
    public Date getDueTime() {
    	return entry.getDueTime();
    }
    public void setDueTime(Date d){
    	entry.setDueTime(d);
    }

	public Date getAutoCheckTime() {
		return entry.getAutoCheckTime();
	}
	/**
	 * Sets the time that ExpiredEntrySelector compares with now when it picks entries for
	 * automatic checks.
	 */
	public void setAutoCheckTime(Date d){
		entry.setAutoCheckTime(d);
	}
	public void addNote(String text,String actorId,String actorName,Date addTime){
		// The note links to this entry by instance id, and it is added to the store's notes with
		// the runtime's caller id, not actorId, as the second argument.
		Map info = new HashMap(4);		
		info.put("wfActivityId", this.getInstanceId());
		info.put("noteText", text);
		info.put("authorId", actorId);
		info.put("authorName", actorName);
		info.put("publishTime", addTime);
		wfRt.getStore().getNotes().add(info,wfRt.getCallerId());		
	}
   
 
}
