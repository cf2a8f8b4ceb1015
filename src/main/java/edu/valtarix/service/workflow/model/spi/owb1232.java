/*
 * Holds a workflow element tagged "state" that adds two optional WfFunction values, whenEnter and
 * whenLeave, to the tag, id and name kept by owb1233.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.WfFunction;
import edu.valtarix.service.workflow.model.WfState;

/**
 * Simple implementation of WfState.
 */
public class owb1232 extends owb1233 implements WfState {

    private static final long serialVersionUID = -6353056186138266545L;

    WfFunction whenLeave;
    WfFunction whenEnter;

    /**
     * Constructor.
     */
    public owb1232() {
        super("state");
    }

    /**
     * Writes the base details first, then each of the two functions that is non-null, enter before
     * leave, each on its own CRLF-separated line.
     */
    protected void appendDetails(StringBuffer sb) {
        super.appendDetails(sb);
        if (whenEnter != null) {
            sb.append(",\r\n").append("when-enter=").append(whenEnter);
        }
        if (whenLeave != null) {
            sb.append(",\r\n").append("when-leave=").append(whenLeave);
        }
     }

    public WfFunction getWhenEnter() {
        return whenEnter;
    }

    public void setWhenEnter(WfFunction whenEnter) {
        this.whenEnter = whenEnter;
    }

    public WfFunction getWhenLeave() {
        return whenLeave;
    }

    public void setWhenLeave(WfFunction whenLeave) {
        this.whenLeave = whenLeave;
    }

}
