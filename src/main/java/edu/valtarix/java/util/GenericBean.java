/*
 * Gives name-based access to a bean's properties through java.beans introspection, or to a Map's
 * entries directly. Each read or write finds the property by name among the class's property
 * descriptors, then calls its getter or setter reflectively through invoke, which unwraps
 * exceptions thrown by the target method. Writes first convert the value to the setter's parameter
 * type with Coercions.toType. The strict flag matters only when the needed accessor is absent.
 */
package edu.valtarix.java.util;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the properties of a bean by name, through its getters and setters, or the
 * entries of a Map. A strict bean (the default) refuses a property it doesn't have; a lax one
 * reads it as null and ignores a write to it.
 */
public class GenericBean {
    Object bean;
    boolean strict;

    public GenericBean(Object bean) {
        this(bean, true);
    }

    public GenericBean(Object bean, boolean strict) {
        // A null bean is refused here, so the later bean.getClass() calls can't fail on null.
        Debug.check(bean);
        this.bean = bean;
        this.strict = strict;
    }

    public static Class loadClass(String className) {
        try {
            // Uses the thread's context class loader and initializes the class; a missing class
            // becomes java.CAN_err_class_not_found with the name.
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw Exceptions.code("java.CAN_err_class_not_found").param(className);
        }
    }

    /**
     * A new instance of a class, given as a Class or by name, through its no-argument
     * constructor.
     */
    public static Object instantiate(Object cls) {
        // Any argument that isn't a Class is taken by its toString as a class name.
        Class c = cls instanceof Class ? (Class) cls : loadClass(cls.toString());
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any failure, such as a missing no-argument constructor or one that throws, becomes
            // java.CAN_err_instantiate with the class name and exception text.
            throw Exceptions.code("java.CAN_err_instantiate").param(c.getName()).param(e.toString());
        }
    }

    PropertyDescriptor descriptor(String name) {
        try {
            // Introspection and a linear search run on every lookup; these descriptors include the
            // inherited class property, so the name "class" finds getClass.
            BeanInfo info = Introspector.getBeanInfo(bean.getClass());
            PropertyDescriptor[] pds = info.getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                if (pds[i].getName().equals(name))
                    return pds[i];
            }
        } catch (IntrospectionException e) {
            throw Exceptions.source(e);
        }
        return null;
    }

    public boolean isReadableProperty(String name) {
        // A Map counts every name as readable, even one with no entry.
        if (bean instanceof Map)
            return true;
        PropertyDescriptor pd = descriptor(name);
        return pd != null && pd.getReadMethod() != null;
    }

    public Object getPropertyValue(String name) {
        if (bean instanceof Map)
            return ((Map) bean).get(name);
        PropertyDescriptor pd = descriptor(name);
        // A property that has only a setter is handled the same as a missing one.
        if (pd == null || pd.getReadMethod() == null) {
            if (strict)
                throw Exceptions.code("java.CAN_err_no_readable_property").param(bean.getClass().getName()).param(name);
            return null;
        }
        return invoke(pd.getReadMethod(), new Object[0]);
    }

    public void setPropertyValue(String name, Object value) {
        if (bean instanceof Map) {
            ((Map) bean).put(name, value);
            return;
        }
        PropertyDescriptor pd = descriptor(name);
        if (pd == null || pd.getWriteMethod() == null) {
            if (strict)
                throw Exceptions.code("java.CAN_err_no_writable_property").param(bean.getClass().getName()).param(name);
            return;
        }
        Method m = pd.getWriteMethod();
        // The value is coerced before the call: the text "42" for an int setter becomes Integer
        // 42, and text that doesn't parse becomes 0 rather than an error.
        invoke(m, new Object[] { Coercions.toType(value, m.getParameterTypes()[0]) });
    }

    /**
     * Every readable property but "class", by name.
     */
    public Map getAllPropertyValues() {
        if (bean instanceof Map)
            return new HashMap((Map) bean);
        Map values = new HashMap();
        try {
            // Stopping introspection at Object leaves out getClass, which is why "class" is
            // absent.
            PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                if (pds[i].getReadMethod() != null)
                    values.put(pds[i].getName(), invoke(pds[i].getReadMethod(), new Object[0]));
            }
        } catch (IntrospectionException e) {
            throw Exceptions.source(e);
        }
        return values;
    }

    Object invoke(Method m, Object[] args) {
        try {
            return m.invoke(bean, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The target method's own exception is passed on unwrapped, so callers see what the
            // getter or setter threw.
            throw Exceptions.source(e.getTargetException());
        } catch (Exception e) {
            throw Exceptions.source(e);
        }
    }
}
