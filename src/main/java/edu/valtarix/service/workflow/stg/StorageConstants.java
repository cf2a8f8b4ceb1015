/*
 * Collects the names shared by workflow storage code. Data-source names are built at interface
 * initialization by DataSourceLoader.buildName from this interface's class and an XML file name.
 * It also holds role aliases for those names, relative XML paths, map names for activity links and
 * the definitions directory.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.model.stg.ds.DataSourceLoader;

public interface StorageConstants {
	/**
	 * Initialized in declaration order by the static builders below, so these values depend on
	 * DataSourceLoader and are not compile-time constants.
	 */
	public final static String REPOSITORY_RESOURCE = buildRepositoryResource();
	public final static String INSTANCE_RESOURCE = buildInstanceResource();
	public final static String VARS_RESOURCE = buildVarsResource();
	public final static String WORK_LIST_RESOURCE = buildWorkListResource();
	public final static String ACTIVITY_RESOURCE = buildActivityResource();
	public final static String NOTE_VIEW_RESOURCE = buildNoteViewResource();
	public final static String ERROR_VIEW_RESOURCE = buildErrorViewResource();

	/**
	 * The same data-source names by the role of their data source.
	 */
	public final static String versionDsName = REPOSITORY_RESOURCE;
	/**
	 * Same value as versionDsName; both alias the repository data source.
	 */
	public final static String owb162 = REPOSITORY_RESOURCE;
	public final static String varsDsName = VARS_RESOURCE;
	public final static String activityDsName = ACTIVITY_RESOURCE;
	public final static String instanceDsName = INSTANCE_RESOURCE;
	public final static String noteDsName = NOTE_VIEW_RESOURCE;
	public final static String errorDsName = ERROR_VIEW_RESOURCE;
	public final static String owb355 = WORK_LIST_RESOURCE;
	
	/**
	 * Plain relative paths under "wf/", kept separately from the built names above; each ends in
	 * the same file name as its counterpart.
	 */
	public final static String REPOSITORY_PATH = "wf/WF_REPOSITORY.xml";
	public final static String INSTANCE_PATH = "wf/WF_INSTANCE.xml";
	public final static String VARS_PATH = "wf/WF_VARS.xml";
	public final static String WORK_LIST_PATH = "wf/WF_WORK_LIST.xml";
	public final static String ACTIVITY_PATH = "wf/WF_ACTIVITY.xml";
	public final static String NOTE_VIEW_PATH = "wf/V_WF_NOTE.xml";
	public final static String ERROR_VIEW_PATH = "wf/V_WF_ERROR.xml";
	
	/**
	 * Names for maps that link activities with their previous and next activities.
	 */
	public final static String PREV_ACTIVITIES_MAP = "mapWfPrevActivities";
	public final static String NEXT_ACTIVITIES_MAP = "mapWfNextActivities";
	public final static String ACTIVITY_PREV_MAP = "mapWfActivityPrev";
	public final static String ACTIVITY_NEXT_MAP = "mapWfActivityNext";
	
	public static final String DEFINITIONS_DIR = "_config/wf/definitions/";
	
	/**
	 * Static methods in an interface, so they need Java 8 or later.
	 */
	static String buildRepositoryResource(){
		return DataSourceLoader.buildName(StorageConstants.class, "WF_REPOSITORY.xml");
	}
	
	static String buildInstanceResource(){
		return DataSourceLoader.buildName(StorageConstants.class, "WF_INSTANCE.xml");
	}
	
	static String buildVarsResource(){
		return DataSourceLoader.buildName(StorageConstants.class, "WF_VARS.xml");
	}
	
	static String buildWorkListResource(){
		return DataSourceLoader.buildName(StorageConstants.class, "WF_WORK_LIST.xml");
	}
	static String buildActivityResource(){
		return DataSourceLoader.buildName(StorageConstants.class, "WF_ACTIVITY.xml");
	}
	static String buildNoteViewResource(){
		return DataSourceLoader.buildName(StorageConstants.class, "V_WF_NOTE.xml");
	}
	static String buildErrorViewResource(){
		return DataSourceLoader.buildName(StorageConstants.class, "V_WF_ERROR.xml");
	}
	
}
