/*
 * Picks one stored activity entry that is due for an automatic check, and releases entries through
 * the store. Both calls pass "0" to the store, and setStore must be called first.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.search.Condition;
import edu.valtarix.search.Query;
import edu.valtarix.service.workflow.engine.ActivitySelector;
import edu.valtarix.service.workflow.stg.ActivityEntry;
import edu.valtarix.service.workflow.stg.EntryStore;
import edu.valtarix.service.workflow.stg.spi.EntryLockSpi;
import edu.valtarix.util.StampUtils;

import java.sql.Timestamp;

public class ExpiredEntrySelector implements ActivitySelector,EntryLockSpi {
    EntryStore store;

    public void setStore(EntryStore s){
        this.store = s;
    }

    public ActivityEntry select(){
        Timestamp now = StampUtils.getTimestamp();
        // An entry is due when autoCheckTime is not after now and history is "N"; the nested not()
        // groups add filters on the locked flag and lockExpireTime.
        Query q = Condition.begin()
    	.le("autoCheckTime",now)
    	.eq("history", "N")
        .not().eq("locked", "Y")
        .not().le("lockExpireTime",now).up()
        .up()
        .end();
        return store.selectOne(q,"0");
    }


	public boolean release(ActivityEntry entry) {
		return store.releaseLock(entry,"0");
	}

}
