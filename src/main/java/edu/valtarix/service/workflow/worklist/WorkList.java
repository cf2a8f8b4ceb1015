/*
 * Holds one process-wide IWorkList, a WorkListDataSource by default. setWorkList replaces it with
 * a list that must pass Debug.check, and getInstance returns it.
 */
package edu.valtarix.service.workflow.worklist;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.workflow.worklist.spi.WorkListDataSource;

public class WorkList
{
    static IWorkList _list=new WorkListDataSource();
    public static void setWorkList(IWorkList list)
    {
        Debug.check(list);
        _list= list;
    }

    public static IWorkList getInstance()
    {
        if(_list==null)
            throw Exceptions.code("workflow.CAN_err_work_list_not_inited");
        return _list;
    }
}
