/*
 * Plain bean for a workflow action, filled through setters, with two behaviours. invoke delegates
 * to the source call, and passCondition evaluates the conditions call. Each treats a missing call
 * as a no-op, so an action without a source returns null and one without conditions always passes.
 */
package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.java.util.Coercions;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.state.IStateAction;
import edu.valtarix.web.layout.CardLayout;

import java.util.List;
import java.util.Map;

public class StateAction implements IStateAction
{
	String id;
	String name;
	String confirmMessage;
	CardLayout layout;
	IServiceCall conditions;
	IServiceCall source;
	/**
	 * Alternative ids; StateMachineCompiler counts them alongside the id when it rejects duplicate
	 * actions.
	 */
	List aliases;
	/**
	 * isStatic and isPublic start false here, and the compiler also uses false when the attributes
	 * are absent.
	 */
	boolean isStatic;
	boolean isPublic;
	
	public boolean isPublic(){
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
	
	public boolean isStatic() {
		return isStatic;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public List getAliases() {
		return aliases;
	}

	public void setAliases(List aliases) {
		this.aliases = aliases;
	}
	
	public CardLayout getLayout() {
		return layout;
	}


	public void setLayout(CardLayout layout) {
		this.layout = layout;
	}

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConfirmMessage() {
		return confirmMessage;
	}

	public void setConfirmMessage(String confirmMessage) {
		this.confirmMessage = confirmMessage;
	}

	public IServiceCall getConditions() {
		return conditions;
	}

	public void setConditions(IServiceCall conditions) {
		this.conditions = conditions;
	}

	public IServiceCall getSource() {
		return source;
	}

	public void setSource(IServiceCall source) {
		this.source = source;
	}

	public Object invoke(Map args, IServiceContext context){
		if(source==null) return null;
		return source.invoke(args, context);
	}
	
	public boolean passCondition(Map args, IServiceContext context){
		if(conditions==null) return true;
		// The conditions result is coerced by Coercions.toBoolean with false as the default value.
		return Coercions.toBoolean(this.conditions.invoke(args, context), false);
	}

}
