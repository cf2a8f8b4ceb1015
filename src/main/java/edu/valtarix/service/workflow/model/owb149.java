package edu.valtarix.service.workflow.model;

import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.service.workflow.engine.owb1034;

/**
 * A compiled workflow definition, the model that the engine runs.
 */
public interface owb149 extends Workflow, ProcessModel, owb1005, DescribedElement {
	public owb463 getVersion();

	public owb995 getActivity(String id);

	/**
	 * Any action of the definition by its id; null when there is none.
	 */
	public owb43 getAction(String id);

	public owb1002 getGlobalActions();

	/**
	 * The activity states (owb1004).
	 */
	public owb1002 getStates();

	public owb1002 getCommonActions();

	public owb1002 getSteps();

	/**
	 * The registers (owb998).
	 */
	public owb1002 getRegisters();

	/**
	 * The state machines (owb1068), as the compiler stores them.
	 */
	public owb1002 getAttributes();

	public owb1056 getStartStep();

	/**
	 * "@startStep" gives the start step.
	 */
	public owb1056 getStep(String id);

	public owb1029 getListeners();

	public owb1030 getManage();

	public owb1034 getEngineContext();

	public owb1020 getEndStep();

	default owb1034 owb1047() {
		return getEngineContext();
	}

	default owb1030 owb1048() {
		return getManage();
	}

	default owb1002 owb1050() {
		return getRegisters();
	}

	default owb1029 owb1052() {
		return getListeners();
	}

	default owb1002 owb1055() {
		return getCommonActions();
	}

	default owb1020 owb1057() {
		return getEndStep();
	}

	default owb1002 owb1058() {
		return getSteps();
	}

	default owb1056 owb1061(String id) {
		return getStep(id);
	}

	default owb1002 owb1062() {
		return getAttributes();
	}
}
