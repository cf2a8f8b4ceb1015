/*
 * Saves workflow definitions as XML under a name and version in a DsVersionStore, then reads them
 * back through a WorkflowLoader built on the same store. The cases cover the latest and an
 * explicit version, the wf.use_cache switch, template inheritance, refusal of abstract
 * definitions, and a template that names itself. The definition helper wraps a fixed start step
 * and step s1 around any root attributes and leading elements.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.config.BaseConfig;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.stg.version.IVersionData;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.version.Version;
import edu.valtarix.model.stg.version.spi.DsVersionStore;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.stg.spi.WorkflowLoader;

import test.UnitTest;

/**
 * Definitions loaded by name and version from the database definition store, as the workflow
 * manager loads them.
 */
public class WorkflowLoaderTest extends UnitTest {
	/**
	 * Shared by save and the loader, and recreated by setUp before each test.
	 */
	IVersionStore versions;
	owb492 loader;

	protected void setUp() throws Exception {
		super.setUp();
		versions = new DsVersionStore(WorkflowStoreTest.ds(StorageConstants.versionDsName));
		loader = new WorkflowLoader(versions);
	}

	/**
	 * The store must accept each save, or the loads that follow would test nothing.
	 */
	void save(String name, String version, String xml) {
		IVersionData data = versions.newData("u1");
		data.setName(name);
		data.setVersion(Version.parse(version));
		data.setData(xml);
		assertTrue(versions.saveData(data));
	}

	/**
	 * A definition with a start step and one step s1; head goes first inside the root.
	 */
	static String definition(String attributes, String head) {
		return "<workflow" + attributes + ">" + head
				+ "<start-step><actions><action id=\"start\"><transition><to-step stepId=\"s1\" assignment=\"${boss}\"/>"
				+ "</transition></action></actions></start-step><steps><step id=\"s1\"><actions>"
				+ "<action id=\"done\"><transition><to-end/></transition></action></actions></step>"
				+ "</steps></workflow>";
	}

	/**
	 * Loads the latest version of the name and expects a CodedException with the given code.
	 */
	void assertRefused(String name, String code) {
		try {
			loader.load(name, null);
			fail(name);
		} catch (Exceptions.CodedException e) {
			assertEquals(code, e.getCode());
		}
	}

	public void testLoadByVersion() {
		save("ld-v", "1.0", definition("", "<description>one</description>"));
		save("ld-v", "2.0", definition("", "<description>two</description>"));
		// A null version selects the highest saved version, here 2.0 over 1.0.
		owb149 latest = loader.load("ld-v", null);
		assertEquals("two", latest.getDescription());
		assertEquals("2.0", latest.getVersion().toVersionString());
		assertEquals("ld-v", latest.getName());
		assertEquals("one", loader.load("ld-v", Version.parse("1.0")).getDescription());
		assertRefused("ld-none", "wf.CAN_err_unknown_workflow");
	}

	public void testCache() {
		save("ld-c", "1.0", definition("", ""));
		// With caching off, each load builds a new definition object.
		assertNotSame(loader.load("ld-c", null), loader.load("ld-c", null));
		BaseConfig.setVar("wf.use_cache", "true");
		try {
			// With wf.use_cache on, the latest version and an explicit 1.0 are the same cached
			// object. The variable is cleared in finally so other tests run uncached.
			assertSame(loader.load("ld-c", null), loader.load("ld-c", Version.parse("1.0")));
		} finally {
			BaseConfig.setVar("wf.use_cache", null);
		}
	}

	public void testTemplates() {
		save("ld-base", "1.0", definition(" abstract=\"true\"", "<description>base</description>"));
		save("ld-base", "2.0", definition(" abstract=\"true\"", "<description>base 2</description>"));
		// The child takes ld-base at version 1.0, so its description is base, not base 2. Because
		// override is false, its step s2 is added next to the template's s1.
		save("ld-child", "1.0", "<workflow><template src=\"ld-base\" version=\"1.0\"/>"
				+ "<steps override=\"false\"><step id=\"s2\"><actions><action id=\"end\"><transition><to-end/>"
				+ "</transition></action></actions></step></steps></workflow>");
		owb149 child = loader.load("ld-child", null);
		assertEquals("base", child.getDescription());
		assertNotNull(child.getStep("s1"));
		assertNotNull(child.getStep("s2"));
		// An abstract definition can serve as a template but cannot be loaded by itself.
		assertRefused("ld-base", "wf.CAN_err_abstract_definition_not_allow_create");

		// A definition that names itself as its own template.
		save("ld-loop", "1.0", "<workflow><template src=\"ld-loop\"/></workflow>");
		assertRefused("ld-loop", "wf.CAN_err_loop_template_reference");
	}
}
