/*
 * A tag-named element that also carries conditions, held in one field with a plain getter and
 * setter and added to the details text.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.Conditions;
import edu.valtarix.service.workflow.model.ConditionsHolder;

public class owb1197 extends owb1236 implements ConditionsHolder {
    private static final long serialVersionUID = -3500020374035973363L;

    Conditions conditions;

    public owb1197(String tagName) {
        super(tagName);
    }

    protected void appendDetails(final StringBuffer sb) {
        super.appendDetails(sb);

        // Null means no conditions, and the details text then leaves that entry out.
        if (this.conditions != null) {
            sb.append(",\r\n").append("conditions=").append(this.conditions);
        }
    }

    public Conditions getConditions() {
        return this.conditions;
    }

    public void setConditions(final Conditions conditions) {
        this.conditions = conditions;
    }
}
