/*
 * Holds process-wide settings as static fields and performs one-time startup wiring. load resolves
 * the root path and hands it to the system service context. It then installs the site map and
 * registers the data-source metadata directory, the default database engine pool, the web error
 * handler and the SQL template source. All of this runs under a double-checked lock on the class,
 * so concurrent callers wire things only once. mapPath needs load to have set rootPath first, and
 * buildUserVars turns a user object into a variable set that exposes USER_ID.
 */
package edu.valtarix.config;

import edu.valtarix.config.util.ConfigLoader;
import edu.valtarix.db.SqlTemplate;
import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.global.spi.FileTextProducer;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.java.var.spi.MapVarValueSet;
import edu.valtarix.java.var.spi.VarValue;
import edu.valtarix.model.stg.ds.spi.MetaDataSourceLoader;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IUserServiceContext;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.user.IUserContext;
import edu.valtarix.web.WebEngine;
import edu.valtarix.web.site.SiteMap;
import edu.valtarix.web.util.WebDbExceptionHandler;

import java.util.HashMap;
import java.util.Map;

public final class Config extends BaseConfig {
    public static boolean debug = true;

    public static boolean debugWeb = true;

    public static boolean debugDb = true;

    // 是否使用web模板缓存
    public static boolean useWebTemplateCache = false;

    // 日志文件
    public static String logFileName = "/thu_log.txt";

    //
    // global
    //
    public static String DEFAULT_ID_MAP_TYPE = "id_map";

    /**
     * Plain string concatenation: load joins rootPath directly with "_config/..." paths, so
     * rootPath is expected to end in a separator and relativePath should not start with one.
     */
    public static String mapPath(String relativePath){
        if(rootPath==null)
            throw Exceptions.code("config.CAN_err_not_initialized");
        return rootPath + relativePath;
    }

    public static IVarValueSet sysConfig(){
        return null;
    }

    /**
     * Reduces a user to its id. A user context yields its id, and a service context yields the id
     * of its user context. Anything else, including null or a value that is already an id, is
     * returned unchanged.
     */
    static Object getUserId(Object user){
        if(user instanceof IUserContext){
            return ((IUserContext)user).getUserId();
        }
        if(user instanceof IUserServiceContext){
            return ((IUserServiceContext)user).getUserContext().getUserId();
        }
        return user;
    }
    
    /**
     * The resolved id becomes USER_ID in a one-entry local map, which is combined with the system
     * set as its default set.
     */
    public static IVarValueSet buildUserVars(Object user){
        Debug.check(user);
        user = getUserId(user);
        Map map = new HashMap(1);
        map.put("USER_ID", user);
        IVarValueSet localVars = new MapVarValueSet(map);

        IVarValueSet sysVars = Config.sysConfig();
        return VarValue.buildVarWithDefaultSet(localVars, sysVars);
    }

    /**
     * Declared volatile so the unsynchronized first check in load sees the true value written at
     * the end of a completed load.
     */
    private static volatile boolean loaded = false;

    public static String rootPath;
    // 初始化，装载所有配置信息
    /**
     * 配置目录结构：
     *
     * ${root}/_config/ds  --datasource目录
     * /_config/enum --枚举定义目录
     * /_config/sql  --SQL目录
     */
    public static void load(String realPath){
        if(loaded) return;
        synchronized(Config.class){
           // Second check inside the lock: a thread that waited here while another thread loaded
           // returns without repeating the work.
           if(loaded) return;
            String root = getRootPath();
            // When the resolved root is just "/", the global.root_path setting is overwritten
            // before the root is read again.
            if("/".equals(root)){
                setVar("global.root_path", "d:/can/work/owb1749/owb1750/owb1751/");
            }
            rootPath = getRootPath();
            SystemServiceContext serviceContext = (SystemServiceContext)SystemServiceContext.getInstance();
            serviceContext.setRootPath(getRootPath());
            // site map
            TreeNode sitemap = ConfigLoader.loadConfigFromResource("sitemap.xml");
            if(sitemap!=null) {
                SiteMap.setSiteMap(sitemap);
            } else {
                Debug.traceErr("config.CAN_no_sitemap_config");
            }
            String dsPath = rootPath + "_config/ds/";
            MetaDataSourceLoader.register(dsPath);

            DefaultSqlServerDbEngine.register();
            WebEngine.setErrHandler(new WebDbExceptionHandler());

            String sqlPath = rootPath+"_config/sql/";
            SqlTemplate.setProducer(new FileTextProducer(sqlPath));

            // Set last, so an exception in any earlier step leaves loaded false and a later call
            // retries the whole sequence.
            loaded = true;
        }
    }
}
