package edu.valtarix.service;

import edu.valtarix.config.BaseConfig;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.GenericBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Beans by name, one instance each. The class of the bean named n is the global variable
 * "bean." + n; a bean asked for by type is named by the type's class name.
 */
public class BeanLoader {
    static Map beans = new HashMap();

    public static Object getBean(Class type) {
        return getBean(type.getName());
    }

    public static synchronized Object getBean(String name) {
        Object bean = beans.get(name);
        if (bean == null) {
            Object className = BaseConfig.getVar("bean." + name);
            if (className == null)
                throw Exceptions.code("service.CAN_err_unknown_bean").param(name);
            bean = GenericBean.instantiate(className.toString());
            beans.put(name, bean);
        }
        return bean;
    }
}
