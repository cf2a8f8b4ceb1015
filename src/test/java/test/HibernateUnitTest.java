package test;

import java.io.File;
import java.net.URL;

/**
 * A test that reads data files kept beside its class.
 */
public class HibernateUnitTest extends UnitTest {

    public HibernateUnitTest() {
    }

    public HibernateUnitTest(String name) {
        super(name);
    }

    public File getFile(String name) {
        URL url = getClass().getResource(name);
        assertNotNull(name, url);
        try {
            return new File(url.toURI());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
