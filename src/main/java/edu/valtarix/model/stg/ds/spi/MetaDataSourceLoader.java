package edu.valtarix.model.stg.ds.spi;

import edu.valtarix.config.util.ConfigLoader;
import edu.valtarix.db.TransactionMode;
import edu.valtarix.model.stg.ds.DataSourceMeta;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.xml.dom.DomToTree;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data sources described by meta files (DataSourceMeta). The meta of name is the file dir + name
 * in the first registered folder that has it, else the class-path resource name. Metas are read
 * once.
 */
public class MetaDataSourceLoader {
    static List dirs = new ArrayList();
    static Map metas = new HashMap(); // name -> DataSourceMeta

    /**
     * Adds a folder of meta files, ending with "/".
     */
    public static synchronized void register(String dir) {
        if (!dirs.contains(dir))
            dirs.add(dir);
        metas.clear();
    }

    public static IDataSource loadDataSource(String name, IServiceContext context) {
        DataSourceMeta meta = loadMeta(name);
        if (meta == null)
            return null;
        return new TableDataSource(meta, new TransactionMode(meta.getPool()), context);
    }

    static synchronized DataSourceMeta loadMeta(String name) {
        if (name == null)
            return null;
        DataSourceMeta meta = (DataSourceMeta) metas.get(name);
        if (meta != null)
            return meta;
        TreeNode node = null;
        for (int i = 0; node == null && i < dirs.size(); i++) {
            File file = new File(dirs.get(i) + name);
            if (file.isFile())
                node = DomToTree.getInstance().transform(file);
        }
        if (node == null)
            node = ConfigLoader.loadConfigFromResource(name);
        if (node == null)
            return null;
        meta = new DataSourceMeta(node);
        metas.put(name, meta);
        return meta;
    }
}
