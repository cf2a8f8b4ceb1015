/*
 * Checks that, after the UnitTest setup, configuration resolves paths against the root path. It
 * also checks that SQL templates and data-source files written under _config are read, and that
 * the "default" database engine hands out increasing ids.
 */
package edu.valtarix.config;

import edu.valtarix.db.DbEngineFactory;
import edu.valtarix.db.SqlTemplate;
import edu.valtarix.db.TransactionMode;
import edu.valtarix.db.spi.SqlServerDbEngine;
import edu.valtarix.model.stg.ds.DataSourceLoader;
import edu.valtarix.model.stg.ds.DataSourceMeta;
import edu.valtarix.util.FileUtils;

import java.io.File;

import test.UnitTest;
import test.edu.thu.web.util.DummyWebContext;

/**
 * Config.load as UnitTest runs it: root path, data-source folder, the "default" pool, SQL templates.
 */
public class ConfigTest extends UnitTest {

    public void testLoadReadiesRootPoolDataSourcesAndTemplates() {
        String root = BaseConfig.getRootPath();
        assertEquals(root + "a.xml", Config.mapPath("a.xml"));

        // The test writes these files itself, so it passes only if the template and data-source
        // readers pick up files added after setup.
        FileUtils.save(new File(root + "_config/sql/q.sql"), "select 1", false);
        assertEquals("select 1", SqlTemplate.getSql("q.sql"));

        FileUtils.save(new File(root + "_config/ds/t/T.xml"), "<datasource table=\"WF_VARS\" pk=\"varName\"/>", false);
        assertEquals("varName", DataSourceMeta.make(DataSourceLoader.loadDataSource("t/T.xml", null)).getPkField());
        // A data-source name with no file behind it gives null rather than an error.
        assertNull(DataSourceLoader.loadDataSource("t/none.xml", null));

        SqlServerDbEngine engine = DbEngineFactory.getEngine("default");
        // The engine is borrowed, and the finally block returns it through releaseEngine even when
        // an assertion fails.
        try {
            long first = Long.parseLong(engine.generateId("id", "WF_VARS", 0));
            assertTrue(Long.parseLong(engine.generateId("id", "WF_VARS", 0)) > first);
        } finally {
            DbEngineFactory.releaseEngine("default", engine);
        }
        TransactionMode mode = new TransactionMode("default");
        // After initIdBase with 1000, new ids for that table are at least 1000.
        mode.initIdBase("V_WF_NOTE", 1000);
        assertTrue(Long.parseLong(mode.newId("V_WF_NOTE", 0)) >= 1000);
    }

    public void testUserVarsHoldTheUserId() {
        assertEquals("7", Config.buildUserVars(new DummyWebContext("7")).getVar("USER_ID").stringValue());
    }
}
