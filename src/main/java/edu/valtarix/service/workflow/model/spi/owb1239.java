/*
 * Implements Conditions as a owb1240 whose tag is always "conditions", so its one service call can
 * be held wherever a Conditions value is expected.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.model.Conditions;

public class owb1239 extends owb1240 implements Conditions {

    private static final long serialVersionUID = -3458886551066516331L;

    public owb1239(IServiceCall call) {
        super("conditions", call);
    }
}
