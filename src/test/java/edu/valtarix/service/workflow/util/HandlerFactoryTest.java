/*
 * Creates handlers from XML elements with HandlerFactory, either by class with child elements as
 * properties or by a bean named in the configuration. It also checks null and missing-argument
 * input.
 */
package edu.valtarix.service.workflow.util;

import edu.valtarix.config.BaseConfig;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.xml.dom4j.Dom4jUtils;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;
import test.edu.thu.service.workflow.state.StateTransitionCall;

public class HandlerFactoryTest extends TestCase {

    public void testHandlerByClassWithPropertiesOrByBean() {
        // The class is instantiated and the from and to children configure it, so the call maps
        // fromState a to b.
        StateTransitionCall call = (StateTransitionCall) HandlerFactory.createHandler(Dom4jUtils.load(
                "<handler class='test.edu.thu.service.workflow.state.StateTransitionCall'><from>a</from><to>b</to></handler>"));
        Map vars = new HashMap();
        vars.put("fromState", "a");
        assertEquals("b", call.invoke(vars, null));

        BaseConfig.setVar("bean.stateCall", StateTransitionCall.class.getName());
        // The bean attribute wins over class, so the unknown class is never loaded, and both calls
        // return the same object.
        Object bean = HandlerFactory.createHandler(Dom4jUtils.load("<handler bean='stateCall' class='x.Unknown'/>"));
        assertSame(bean, HandlerFactory.createHandler(Dom4jUtils.load("<handler bean='stateCall'/>")));
        // A null element gives null, while an element with neither class nor bean raises a coded
        // error.
        assertNull(HandlerFactory.createHandler(null));
        try {
            HandlerFactory.createHandler(Dom4jUtils.load("<handler/>"));
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("wf.err_handler_no_class_arg", e.getCode());
        }
    }
}
