package edu.valtarix.model.stg.ds;

import edu.valtarix.model.stg.ds.spi.MetaDataSourceLoader;
import edu.valtarix.service.IServiceContext;

/**
 * Data sources by name; a name is the path of a meta file (MetaDataSourceLoader).
 */
public class DataSourceLoader {

    /**
     * Null when there is no data source of that name.
     */
    public static IDataSource loadDataSource(String name, IServiceContext context) {
        return MetaDataSourceLoader.loadDataSource(name, context);
    }

    /**
     * The name of a meta file kept beside a class: buildName(StorageConstants.class, "WF_VARS.xml")
     * is "edu/valtarix/service/workflow/stg/WF_VARS.xml".
     */
    public static String buildName(Class clazz, String fileName) {
        String className = clazz.getName();
        return className.substring(0, className.lastIndexOf('.') + 1).replace('.', '/') + fileName;
    }
}
