package edu.valtarix.service;

/**
 * The context of calls that the system makes for itself.
 */
public class SystemServiceContext implements IServiceContext {
    static final SystemServiceContext INSTANCE = new SystemServiceContext();

    String rootPath;

    public static IServiceContext getInstance() {
        return INSTANCE;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
}
