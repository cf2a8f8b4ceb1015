package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.model.Conditions;

/**
 * Conditions backed by a service call, with tag name "conditions".
 */
public class ConditionsCall extends CallFunction implements Conditions {

    private static final long serialVersionUID = -3458886551066516331L;

    public ConditionsCall(IServiceCall call) {
        super("conditions", call);
    }
}
