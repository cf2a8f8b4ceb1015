/*
 * Wraps a work item map; the map passed to the constructor is kept as is, and toMap hands back
 * that same map.
 */
package edu.valtarix.service.workflow.worklist;

import edu.valtarix.global.Debug;

import java.util.HashMap;
import java.util.Map;

public class WorkItem
{
    Map item;
    public WorkItem()
    {
        item = new HashMap();
    }

    public WorkItem(Map workItem)
    {
        Debug.check(workItem);
        item = workItem;
    }

    public Map toMap()
    {
        return item;
    }
}
