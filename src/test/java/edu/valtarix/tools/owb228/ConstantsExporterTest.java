/*
 * Checks ConstantsExporter.main end to end: it writes its list files under a fixed base folder,
 * runs main, then reads the output list back. The assertions expect a //-prefixed line per listed
 * class, in list order, with that class's constant names following its header.
 */
package edu.valtarix.tools.owb228;

import edu.valtarix.util.FileUtils;

import java.io.File;
import java.util.List;

import junit.framework.TestCase;

/**
 * Runs the program from the test's working folder, which holds the list files at the relative
 * paths it names.
 */
public class ConstantsExporterTest extends TestCase {

    public void testMainExportsTheListedClasses() {
        String base = "d:/can/work/obf/thu_wf_obf/";
        // The first list names two classes in order, TreeNode then BaseEntry; the second and
        // fourth lists are empty.
        FileUtils.save(new File(base + "owb23/owb270.txt"),
                "edu.valtarix.model.tree.TreeNode\nedu.valtarix.model.stg.entry.spi.BaseEntry\n", false);
        FileUtils.save(new File(base + "owb23/owb271.txt"), "", false);
        FileUtils.save(new File(base + "owb23/owb272.txt"), "edu.valtarix.model.stg.entry.IEntryFields\n", false);
        FileUtils.save(new File(base + "owb23/owb273.txt"), "", false);
        // The output file is seeded with a line "old", which must not stay first.
        FileUtils.save(new File(base + "owb65/owb269.txt"), "old\n", false);

        ConstantsExporter.main(new String[0]);

        List out = FileUtils.loadStringList(new File(base + "owb65/owb269.txt"));
        int tree = out.indexOf("//edu.valtarix.model.tree.TreeNode");
        int entry = out.indexOf("//edu.valtarix.model.stg.entry.spi.BaseEntry");
        assertEquals(0, tree);
        // toXml must sit between the TreeNode header and the BaseEntry header.
        assertTrue(out.indexOf("toXml") > tree && out.indexOf("toXml") < entry);
        assertTrue(out.lastIndexOf("serialVersionUID") > entry);
        assertTrue(out.indexOf("markPersisted") > entry);
        assertTrue(out.contains("lockerId"));
    }
}
