/*
 * Adds one optional Conditions value to owb1233, held through getConditions and setConditions, and
 * implements ConditionsBearer. When set, the conditions are appended to the details text.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.Conditions;
import edu.valtarix.service.workflow.model.ConditionsBearer;

/**
 * Simple base implementation of an element that also supports
 * conditions.
 */
public class owb1238 extends owb1233 implements ConditionsBearer {

    private static final long serialVersionUID = 1752296054826453010L;

    Conditions conditions;

    /**
     * Passes the tag name through unchanged; subclasses choose it.
     */
    public owb1238(String tagName) {
        super(tagName);

    }

    protected void appendDetails(StringBuffer sb) {
        super.appendDetails(sb);
        if (conditions != null) {
            sb.append(",\r\n").append("conditions=").append(conditions);
        }
    }

    public void setConditions(Conditions conditions) {
        this.conditions = conditions;
    }

    public Conditions getConditions() {
        return conditions;
    }
}
