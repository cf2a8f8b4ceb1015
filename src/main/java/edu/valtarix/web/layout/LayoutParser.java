package edu.valtarix.web.layout;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.tools.cp.tpl.TplC;
import edu.valtarix.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LayoutParser {
    TplC cp;

    public void setCp(TplC cp) {
        this.cp = cp;
    }

    /**
     * The card of each "layout" child of the node, by its name attribute, "default" when it has
     * none; an empty map when there is no layout.
     */
    public Map compileLayouts(TreeNode node) {
        Map layouts = new HashMap();
        for (int i = 0, n = node.getChildCount(); i < n; i++) {
            TreeNode child = node.child(i);
            if (child.getName().equals("layout"))
                layouts.put(child.attribute("name").stripedStringValue("default"), parseCard(child.stringValue()));
        }
        return layouts;
    }

    public CardLayout parseCard(String text) {
        return new CardLayout(StringUtils.strip(text));
    }
}
