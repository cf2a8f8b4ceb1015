/*
 * Contract for per-user work lists. Items are stored as maps and can be added, updated, removed,
 * selected by work id and viewed page by page, and a user's whole list can be cleared.
 */
package edu.valtarix.service.workflow.worklist;

import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.search.IQuery;

import java.util.Map;

public interface IWorkList {
    public IPageViewer viewUserWork(String userId,IQuery query);

    public String addUserWork(String userId,Map workItem,Object user);

    public void removeWork(String userId,Object workId);

    public void updateWork(String userId,Map workItem,Object workId);

    public void clearUserWorkList(String userId,Object user);

    public Map selectUserWork(String userId,String workId);

}
