/*
 * Follows one user's work list from adding items through selecting, updating and removing them,
 * and checks that another user's items are out of reach by id. It also checks the coded errors for
 * a null query and a missing data source file.
 */
package edu.valtarix.service.workflow.worklist;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.search.Condition;
import edu.valtarix.search.Query;
import edu.valtarix.service.workflow.worklist.spi.WorkListDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import test.UnitTest;

public class WorkListTest extends UnitTest {

    public void testAUsersWorkFromAddToClear() {
        IWorkList list = WorkList.getInstance();
        // Clearing both users first makes the counts below start from zero.
        list.clearUserWorkList("w1", "w1");
        list.clearUserWorkList("w2", "w2");
        WorkInfo info = new WorkInfo();
        info.setWorkDesc("first");
        // The item is given as WorkInfo's map here and as a plain map with WORK_DESC below.
        String id = list.addUserWork("w1", info.getWorkItem(), "boss");
        Map other = new HashMap();
        other.put("WORK_DESC", "theirs");
        String otherId = list.addUserWork("w2", other, "boss");

        List page = list.viewUserWork("w1", Query.begin().end()).getAll();
        assertEquals(1, page.size());
        Map work = list.selectUserWork("w1", id);
        // The first select shows the item unviewed, and the next one shows WORK_VIEWED as y, so
        // selecting marks it viewed.
        assertEquals("waiting", work.get("WORK_STATUS"));
        assertEquals("n", work.get("WORK_VIEWED"));
        assertEquals("y", list.selectUserWork("w1", id).get("WORK_VIEWED"));
        assertNull("another user's work is not selected", list.selectUserWork("w1", otherId));

        Map change = new HashMap();
        change.put("WORK_STATUS", "done");
        list.updateWork("w1", change, id);
        // The update through w1 of w2's item has no effect: w2's status stays null.
        list.updateWork("w1", change, otherId);
        assertEquals("done", list.selectUserWork("w1", id).get("WORK_STATUS"));
        assertNull(list.selectUserWork("w2", otherId).get("WORK_STATUS"));
        // The only item of w1 is now done, so a filter on waiting finds nothing.
        assertEquals(0, list.viewUserWork("w1", Condition.begin().eq("WORK_STATUS", "waiting").end()).getAll().size());

        // Removal through the wrong user leaves w2's item in place.
        list.removeWork("w1", otherId);
        assertNotNull(list.selectUserWork("w2", otherId));
        list.removeWork("w1", id);
        assertNull(list.selectUserWork("w1", id));
        list.clearUserWorkList("w2", "w2");
        assertTrue(list.viewUserWork("w2", Query.begin().end()).getAll().isEmpty());
    }

    public void testUnknownQueryOrDataSourceIsACodedError() {
        try {
            // A null query is refused with a coded error rather than a NullPointerException.
            WorkList.getInstance().viewUserWork("w1", null);
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("workflow.CAN_err_work_list_unknown_query_type", e.getCode());
        }
        try {
            // A data source file that cannot be found gives its own coded error.
            new WorkListDataSource("wf/NONE.xml").addUserWork("w1", new HashMap(), "w1");
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("workflow.CAN_err_no_work_list_datasource", e.getCode());
        }
    }
}
