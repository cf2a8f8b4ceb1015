package edu.valtarix.web.site;

import edu.valtarix.model.tree.TreeNode;

/**
 * The site map of the web front end (the class-path resource sitemap.xml).
 */
public class SiteMap {
    static TreeNode siteMap;

    public static void setSiteMap(TreeNode node) {
        siteMap = node;
    }
}
