package edu.valtarix.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The global variables. A variable that was never set reads the Java system property of the
 * same name, so -Dglobal.root_path=/a/folder/ is a setting.
 */
public class BaseConfig {
    static Map vars = new HashMap();

    public static synchronized Object getVar(String name) {
        Object value = vars.get(name);
        if (value == null)
            value = System.getProperty(name);
        return value;
    }

    public static synchronized void setVar(String name, Object value) {
        vars.put(name, value);
    }

    /**
     * The variable global.root_path, ending with "/"; "/" when it is not set.
     */
    public static String getRootPath() {
        Object root = getVar("global.root_path");
        String path = root == null ? "/" : root.toString().replace('\\', '/');
        return path.endsWith("/") ? path : path + "/";
    }
}
