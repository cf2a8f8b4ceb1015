/*
 * Builds a handler from an XML element. A bean attribute selects a bean from BeanLoader and takes
 * priority. Otherwise the class attribute names a class that is instantiated and then given
 * property values from its child elements.
 */
package edu.valtarix.service.workflow.util;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.GenericBean;
import edu.valtarix.service.BeanLoader;
import edu.valtarix.service.IServiceCall;

import java.util.List;

import org.dom4j.Element;

public class HandlerFactory{
	public final static String BEAN_ATTR = "bean";
	public final static String CLASS_ATTR = "class";
	
	public static Object createHandler(Element handler) {
		if(handler == null) return null;
		String beanId = handler.attributeValue(BEAN_ATTR);
		if(beanId != null) {
			return (IServiceCall)BeanLoader.getBean(beanId);
		}
		String className = handler.attributeValue(CLASS_ATTR);
		if(className == null)
			throw Exceptions.code("wf.err_handler_no_class_arg")
				.param(handler);
		Object call = GenericBean.instantiate(className);
		List args = handler.elements();
		if(args == null) return call;
		GenericBean bean = new GenericBean(call);
		// Each child element sets the property named by its tag to its text, e.g.
		// <timeout>30</timeout> sets timeout to the string 30.
		for(int i = 0, n = args.size(); i < n; ++i) {
			Element arg = (Element)args.get(i);
			String name = arg.getName();
			String value = arg.getText();
			bean.setPropertyValue(name, value);
		}
		return call;
	}
	
}
