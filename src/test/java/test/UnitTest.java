package test;

import edu.valtarix.config.BaseConfig;
import edu.valtarix.config.Config;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Base of the tests: readies the framework as a program would, once per run, with the settings
 * pointed at a fresh temporary root folder and an H2 database in memory.
 */
public class UnitTest extends TestCase {
    public static final String DB_URL = "jdbc:h2:mem:wf;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
            + "INIT=RUNSCRIPT FROM 'classpath:db/schema.sql'";

    static boolean ready;

    public UnitTest() {
    }

    public UnitTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        ready();
    }

    static synchronized void ready() throws Exception {
        if (ready)
            return;
        File root = Files.createTempDirectory("wf-root").toFile();
        BaseConfig.setVar("global.root_path", root.getAbsolutePath().replace('\\', '/') + "/");
        if (BaseConfig.getVar("db.default.url") == null)
            BaseConfig.setVar("db.default.url", DB_URL);
        Config.load("/");
        ready = true;
    }

    /**
     * Runs the test's named method, set-up and tear-down included; a failure is thrown on.
     */
    public static void exec(UnitTest test) {
        try {
            test.runBare();
        } catch (RuntimeException e) {
            throw e;
        } catch (Error e) {
            throw e;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
