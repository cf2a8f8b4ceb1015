package edu.valtarix.config.util;

import edu.valtarix.io.IoUtils;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.xml.dom.DomToTree;

import java.io.InputStream;

public class ConfigLoader {

    /**
     * The tree of an XML resource on the class path, or null when there is no such resource.
     */
    public static TreeNode loadConfigFromResource(String name) {
        InputStream is = ConfigLoader.class.getClassLoader().getResourceAsStream(name);
        if (is == null)
            return null;
        try {
            TreeNode node = DomToTree.getInstance().allowText(true).transform(is);
            node.setSystemId(name);
            return node;
        } finally {
            IoUtils.safeClose(is);
        }
    }
}
