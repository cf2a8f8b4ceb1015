/*
 * Extends owb1233 with an optional description and a TreeNode of meta data, and implements
 * Describable. Here setId passes the id to Debug.check before storing it, while getId just returns
 * the inherited field. appendDetails adds description, name and meta in that order and skips any
 * that are null.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.workflow.model.Describable;

public class owb1236 extends owb1233 implements Describable {
    private static final long serialVersionUID = -3513476796333373696L;

    /**
     * Description.
     */
    String description;
    /**
     * Meta data tree; this class only stores it, returns it and prints it.
     */
    TreeNode meta;

    /**
     * Constructor.
     */
    public owb1236(String tagName) {
        super(tagName);
    }

    protected void appendDetails(final StringBuffer sb) {
        super.appendDetails(sb);

        if (this.description != null) {
            sb.append(",\r\n").append("description=").append(this.description);
        }

        // name is declared in owb1233 but is printed at this level, because the base appendDetails
        // writes nothing.
        if (this.name != null) {
            sb.append(",\r\n").append("name=").append(this.name);
        }
        if (this.meta != null) {
            sb.append(",\r\n").append("meta=").append(this.meta);
        }
    }

    /**
     * Get description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Gives the same result as the inherited getter; both read the id field that owb1233 declares.
     */
    public String getId() {
        return this.id;
    }

    public TreeNode getMeta() {
        return meta;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setId(String id) {
        Debug.check(id);
        this.id = id;
    }

    public void setMeta(TreeNode meta) {
        this.meta = meta;
    }
}
