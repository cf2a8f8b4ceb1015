/*
 * Turns a named, versioned workflow definition held in a version store into a compiled workflow.
 * load fetches the stored data through getData, turns it into a tree with toTreeNode, rejects
 * abstract definitions, folds in any template chain through resolveTemplates, compiles the result
 * with owb150 and stamps the name and version on it. When the wf.use_cache setting is true,
 * compiled workflows are kept in a SimpleCache keyed by CacheKey on the version the store
 * resolved. Every load goes through getData, so the version store must be set first.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.cache.ICache;
import edu.valtarix.cache.spi.SimpleCache;
import edu.valtarix.config.BaseConfig;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.Variant;
import edu.valtarix.model.stg.version.IVersion;
import edu.valtarix.model.stg.version.IVersionData;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.version.Version;
import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.workflow.model.cp.owb150;
import edu.valtarix.service.workflow.model.cp.owb729;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.model.owb360;
import edu.valtarix.service.workflow.stg.owb492;
import edu.valtarix.xml.dom.DomToTree;

import java.util.ArrayList;
import java.util.List;

public class WorkflowLoader implements owb492, owb360{

	IVersionStore versionStore;
	String useCacheKey = "wf.use_cache";
	ICache cache = new SimpleCache();

	public WorkflowLoader() {
	}

	public WorkflowLoader(IVersionStore versionStore) {
		this.versionStore = versionStore;
	}

	public IVersionStore owb493() {
		return versionStore;
	}

	public void setVersionStore(IVersionStore versionStore) {
		this.versionStore = versionStore;
	}

	public owb149 load(String wfName,owb463 version) {
		// The setting is read on each call, so a change returned by BaseConfig.getVar applies from
		// the next load; false is the fallback passed to booleanValue.
		boolean useCache = Variant.valueOf(BaseConfig.getVar(useCacheKey)).booleanValue(false);
		IVersionData data = null;
		if(useCache) {
			if(data == null)
				data = getData(wfName, version);
			// cached definitions are keyed by the resolved version
			version = data.getVersion();
			owb149 workflow
				= (owb149)cache.get(
						new CacheKey(wfName,version));
			if(workflow != null) return workflow;
		}
		if(data == null) data = getData(wfName,version);
		TreeNode info = toTreeNode(data);
		// Reads back the version that toTreeNode stamped on the tree, which is the store's
		// resolved version rather than the requested one, so the workflow and its cache key agree.
		version = (owb463)info.getAttribute("version");
		boolean isAbstract = info.attribute("abstract").booleanValue(false);
		if(isAbstract)
			throw Exceptions.code("wf.CAN_err_abstract_definition_not_allow_create")
			.param(wfName);
		// A fresh visited list for each load, so loop detection covers only this definition's own
		// template chain.
		info = resolveTemplates(info,new ArrayList());
		owb150 compiler = new owb150();
		owb149 workflow = compiler.compile(info,SystemServiceContext
				.getInstance());
		workflow.setName(wfName);
		workflow.setVersion(version);
		// Stored under the resolved version, the same key the lookup above builds, so a later
		// request resolving to that version hits the cache.
		if(useCache) cache.set(new CacheKey(wfName,version), workflow);
		return workflow;
	}

	TreeNode loadTree(String wfName,owb463 version) {
		return toTreeNode(getData(wfName,version));
	}

	/**
	 * Throws instead of returning null, so load, loadTree and resolveTemplates can use the result
	 * directly.
	 */
	IVersionData getData(String wfName,owb463 version) {
		IVersionData data = versionStore.getData(wfName, (IVersion) version);
		if(data == null) throw Exceptions.code(
				"wf.CAN_err_unknown_workflow")
				.param(wfName)
				.param(version);
		return data;
	}

	TreeNode toTreeNode(IVersionData data) {
		String wfName = data.getName();
		owb463 version = data.getVersion();
		Object o = data.getData();
		if(o == null)
			throw Exceptions.code("wf.CAN_err_null_workflow_definition")
				.param(wfName)
				.param(version);
		TreeNode info;
		if(o instanceof TreeNode)
			info = (TreeNode)o;
		else
			info = DomToTree.getInstance().allowText(true).transform(o.toString());
		// Stamped whether the data arrived as a TreeNode or as text, because load reads the
		// version back from this attribute.
		info.setAttribute("version", data.getVersion());
		return info;
	}

	/**
	 * resolve the template chain of a definition; a template that
	 * refers back to one already visited causes a failure,
	 * e.g a.txml template b.txml,but b.txml also
	 * require a.txml
	 * @param info
	 * @param visited
	 * @return TreeNode
	 */
	TreeNode resolveTemplates(TreeNode info,List visited) {
		if(info == null) return null;
		TreeNode tpl = info.existingChild("template");
		// With no template child the definition is complete as it stands; this also ends the
		// recursion.
		if(tpl == null) return info;
		String src = tpl.attribute("src").stripedStringValue();
		if(src == null)
			throw Exceptions.code("wf.CAN_err_template_missing_src_arg")
				.param(tpl);
		if(visited.contains(src))
			throw Exceptions.code("wf.CAN_err_loop_template_reference")
				.param(src)
				.param(visited);
		// Recorded before the template is loaded, so a chain such as a to b to a fails at the
		// check above when a comes round again.
		visited.add(src);
		String templateVersionText = tpl.attribute("version").stripedStringValue();
		owb463 version = Version.parse(templateVersionText);
		TreeNode templateTree = loadTree(src,version);
		// The template's own templates are expanded first, so the merge below always works on a
		// fully resolved base tree.
		templateTree = resolveTemplates(templateTree,visited);
		owb729 merger = new owb729();
		return merger.owb746(templateTree,info);
	}
}
