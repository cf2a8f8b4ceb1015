/*
 * Wraps a single IServiceCall as a WfFunction. execute hands the call and both runtimes to
 * CallUtils.execute and returns its result. The call can be given at construction or later through
 * setSource, and both pass it to Debug.check. The tag-only constructor leaves it null until
 * setSource is called.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.model.WfFunction;

/**
 * Default implementation of WfFunction that allows a service call
 * to be executed.
 */
public class owb1240 extends owb1233 implements WfFunction {

    private static final long serialVersionUID = -8921441308242930389L;

    /**
     * The call that execute runs and that the details text prints as "source".
     */
    IServiceCall call;

    /**
     * Constructor.
     */
    public owb1240(String tagName, IServiceCall call) {
        super(tagName);
        Debug.check(call);
        this.call = call;
    }

    /**
     * Constructor.
     */
    public owb1240(String tagName) {
        // Leaves call null; setSource is the way to fill it in afterwards.
        super(tagName);
    }

    protected void appendDetails(StringBuffer sb) {
        super.appendDetails(sb);
        if (call != null) {
            sb.append(",\r\n").append("source=").append(this.call);
        }
    }

    public Object execute(IWfActivityRuntime rt, IWfRuntime wfRt) {
        // The result comes straight from CallUtils.execute; nothing is cached between runs.
        return CallUtils.execute(call, rt, wfRt);
    }

    /**
     * Get the source call.
     */
    public IServiceCall getSource() {
        return call;
    }

    /**
     * Set the source call.
     */
    public void setSource(IServiceCall call) {
        Debug.check(call);
        this.call = call;
    }
}
