/*
 * Wraps an owb43 action definition with an invokable flag, so a caller reads the action's id,
 * name, description and views through the definition and learns from the flag whether it may be
 * invoked.
 */
package edu.valtarix.service.workflow.client.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.workflow.client.IWorkflowAction;
import edu.valtarix.service.workflow.model.owb43;

public class WorkflowActionImpl implements IWorkflowAction {

	owb43 definition;
	/**
	 * Set by whoever lists the actions when the wrapper is built; nothing here recomputes it, so
	 * it reflects that moment unless setInvokable changes it.
	 */
	boolean invokable;
    public WorkflowActionImpl(owb43 definition, boolean invokable){
    	Debug.check(definition);
    	this.definition = definition;
    	this.invokable = invokable;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription(){
        return definition.getDescription();
    }

    /**
     * @return Returns the id.
     */
    public String getId(){
        return definition.getId();
    }

    /**
     * @return Returns the name.
     */
    public String getName(){
        return definition.getName();
    }

    /**
     * @return Returns the invokable.
     */
    public boolean isInvokable(){
        return invokable;
    }

    /**
     * @param invokable The invokable to set.
     */
    public void setInvokable(boolean invokable){
        this.invokable = invokable;
    }

    public  TreeNode getViews(){
        return definition.getViews();
    }
}
