package edu.valtarix.java.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Set;
import java.util.TreeSet;

/**
 * Names found in a class by reflection, each list sorted and without repeats.
 */
public class ClassUtils {

    public static Class stringToClass(String name) {
        return GenericBean.loadClass(name);
    }

    /**
     * The names of the methods the class declares.
     */
    public static String[] getMethodNames(Class clazz) {
        Set names = new TreeSet();
        Method[] methods = clazz.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (!methods[i].isSynthetic())
                names.add(methods[i].getName());
        }
        return (String[]) names.toArray(new String[0]);
    }

    /**
     * The names of the static final number fields the class declares.
     */
    public static String[] getNumberConstantNames(Class clazz) {
        Set names = new TreeSet();
        Field[] fields = constants(clazz);
        for (int i = 0; i < fields.length; i++) {
            Class type = fields[i].getType();
            if (type.isPrimitive() && type != boolean.class || Number.class.isAssignableFrom(type))
                names.add(fields[i].getName());
        }
        return (String[]) names.toArray(new String[0]);
    }

    /**
     * The values of the static final String fields the class declares.
     */
    public static String[] getStringConstants(Class clazz) {
        Set values = new TreeSet();
        Field[] fields = constants(clazz);
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() != String.class)
                continue;
            try {
                fields[i].setAccessible(true);
                Object v = fields[i].get(null);
                if (v != null)
                    values.add(v);
            } catch (Exception e) {
                // not readable: left out
            }
        }
        return (String[]) values.toArray(new String[0]);
    }

    static Field[] constants(Class clazz) {
        Field[] fields = clazz.getDeclaredFields();
        java.util.List list = new java.util.ArrayList();
        for (int i = 0; i < fields.length; i++) {
            int m = fields[i].getModifiers();
            if (Modifier.isStatic(m) && Modifier.isFinal(m) && !fields[i].isSynthetic())
                list.add(fields[i]);
        }
        return (Field[]) list.toArray(new Field[0]);
    }
}
