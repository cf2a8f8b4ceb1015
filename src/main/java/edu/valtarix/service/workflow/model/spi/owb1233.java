/*
 * Provides the shared element base with three string fields: a tag name set at construction, an
 * optional id and an optional name. It implements owb1005 and ModelPart. Subclasses override
 * appendDetails and validate, which do nothing here, to add their own details and checks.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.service.workflow.model.ModelPart;
import edu.valtarix.service.workflow.model.WfElement;
import edu.valtarix.service.workflow.model.owb1005;

/**
 * Simple base implementation of WfElement.
 */
public class owb1233 implements owb1005, ModelPart {

    private static final long serialVersionUID = 5206119411719507287L;

    String tagName;
    String id;
    String name;

    /**
     * Constructor.
     */
    public owb1233(String tagName) {
        // Goes through setTagName, so the constructor passes the value to Debug.check just as
        // later changes do.
        setTagName(tagName);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // The text is the Object identity string plus the tag and, only when set, the id, for
        // example "...[owb1222=state,id=s1]"; neither the name nor appendDetails output is
        // included.
        sb.append(super.toString()).append("[owb1222=").append(this.tagName);

        if (this.id != null) {
            sb.append(",id=").append(this.id);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Empty hook; subclasses call it first through super and then append their own fields.
     */
    protected void appendDetails(StringBuffer sb) {
    }

    /**
     * No checks at this level; subclasses that need them override it.
     */
    public void validate() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        Debug.check(tagName);
        this.tagName = tagName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
