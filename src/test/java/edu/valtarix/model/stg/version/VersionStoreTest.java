/*
 * Runs the same round of saves, reads and removals against two version stores: one backed by a
 * data source and one backed by a directory of files. It then checks the listing each store gives,
 * and the parsing, ordering and stepping rules of Version. checkStore first removes both names, so
 * that data left in the shared data source by an earlier run does not change the counts. Each
 * store is then left holding only the "other" entry, which the listing checks rely on.
 */
package edu.valtarix.model.stg.version;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.stg.ds.DataSourceLoader;
import edu.valtarix.model.stg.version.spi.DsVersionStore;
import edu.valtarix.model.stg.version.spi.FileVersionStore;
import edu.valtarix.search.Query;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.set.list.GetterList;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import test.UnitTest;

public class VersionStoreTest extends UnitTest {

    /**
     * Stores one version of a name as user "u" and fails the test if saveData reports false.
     */
    static void save(IVersionStore store, String name, Version version, String text) {
        IVersionData data = store.newData("u");
        data.setName(name);
        data.setVersion(version);
        data.setData(text);
        assertTrue(store.saveData(data));
    }

    /**
     * What owb160 leaves out: getting one version, removing one version, then the whole name.
     */
    void checkStore(IVersionStore store) {
        store.removeData("doc", "u");
        store.removeData("other", "u");
        save(store, "doc", Version.parse("1.0"), "<b/>");
        // Version.parse("2") gives 2.0, so "doc" holds 1.0 and 2.0, and getVersions lists both
        // until 2.0 is removed.
        save(store, "doc", Version.parse("2"), "<c/>");
        save(store, "other", Version.INITIAL, "<d/>");
        // The lookup uses a newly built Version equal to the parsed one, so versions are matched
        // by value, not by the instance that was saved.
        IVersionData one = store.getData("doc", new Version(1, 0));
        assertEquals("<b/>", one.getData());
        assertEquals("1.0", one.getVersion().toVersionString());

        assertTrue(store.removeVersion("doc", new Version(2, 0), "u"));
        assertEquals("[1.0]", store.getVersions("doc").toString());
        // With 2.0 gone, the latest data falls back to the 1.0 text.
        assertEquals("<b/>", store.getLatestData("doc").getData());
        assertTrue(store.removeData("doc", "u"));
        assertNull(store.getLatestData("doc"));
    }

    public void testDataSourceStore() {
        IVersionStore store = new DsVersionStore(DataSourceLoader.loadDataSource(
                "edu/valtarix/service/workflow/stg/WF_REPOSITORY.xml", SystemServiceContext.getInstance()));
        checkStore(store);
        // Only "other" survives checkStore, so filtering on that name and asking for getterList
        // rows yields one row whose fields are read by name.
        List rows = store.listData(Query.begin().field("id").field("name").condition().eq("name", "other")
                .end().resultType("getterList")).getAll();
        assertEquals(1, rows.size());
        assertEquals("other", ((GetterList) rows.get(0)).get("name"));
        // The store reports transaction support on the object beginTransaction returns; the test
        // ends that transaction at once with false.
        IVersionStore tx = (IVersionStore) store.beginTransaction();
        assertTrue(tx.supportTransaction());
        tx.endTransaction(false);
    }

    public void testFileStore() throws Exception {
        // A new temporary directory for each run means the file store starts empty. Its path is
        // passed with a trailing slash.
        File dir = Files.createTempDirectory("versions").toFile();
        IVersionStore store = new FileVersionStore(dir.getPath() + "/");
        checkStore(store);
        // A null query lists every entry. The file store's row id joins name and version with a
        // slash, so "other" saved at Version.INITIAL shows as "other/1.0".
        List rows = store.listData(null).getAll();
        assertEquals(1, rows.size());
        GetterList row = (GetterList) rows.get(0);
        assertEquals("other/1.0", row.get("id"));
        assertEquals("1.0", row.get("version").toString());
    }

    public void testVersionRules() {
        assertEquals(new Version(2, 0), Version.parse("2"));
        assertEquals(new Version(3, 12), Version.parse("3.12"));
        // parse returns null for a non-numeric or negative part instead of throwing, while the
        // constructor throws a coded exception for a negative major.
        assertNull(Version.parse("a.1"));
        assertNull(Version.parse("1.-1"));
        assertFalse(Version.isValid(""));
        // A null version sorts before any version. The minor part compares as a number, so 1.10
        // ranks above 1.9.
        assertTrue(Version.compare(null, Version.INITIAL) < 0);
        assertTrue(new Version(1, 10).compareTo(new Version(1, 9)) > 0);
        // nextMinor adds one to the minor part. nextMajor adds one to the major and resets the
        // minor to 0, so 1.5 becomes 2.0.
        assertEquals("1.1", Version.INITIAL.nextMinor().toString());
        assertEquals("2.0", new Version(1, 5).nextMajor().toString());
        try {
            new Version(-1, 0);
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("version.CAN_err_invalid_major_version", e.getCode());
        }
    }
}
