/*
 * Assembles the workflow service's storage from data sources. createWorkflowManager pairs the
 * repository built by createWorkflowStores with a file-based version store under the root path's
 * _config/wf/definitions/ folder. createWorkflowStores loads five data sources, each through
 * loadDataSourceWithFallback, which tries a relative XML path first and then a named data source,
 * and wires them into a DsWorkflowRepository. createVersionStore builds a data-source-backed
 * version store instead, but createWorkflowManager does not call it.
 */
package edu.valtarix.service.workflow.util;

import edu.valtarix.config.BaseConfig;
import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.stg.ds.DataSourceLoader;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.spi.DsDataStore;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.version.spi.DsVersionStore;
import edu.valtarix.model.stg.version.spi.FileVersionStore;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.client.IWorkflowManager;
import edu.valtarix.service.workflow.client.spi.WorkflowManagerImpl;
import edu.valtarix.service.workflow.stg.StorageConstants;
import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.stg.spi.DsWorkflowRepository;

/**
 * The data source names used below are not declared here and come from the implemented StorageConstants.
 */
public class WorkflowServiceFactory implements StorageConstants
{
	public static IWorkflowManager createWorkflowManager(
			IServiceContext sctx
	)
	{
		return new WorkflowManagerImpl(
			createWorkflowStores(sctx),
			createDefaultVersionStore()
		);
	}
	
	public static IVersionStore createVersionStore(
			IServiceContext	sctx
	)
	{
		IDataSource ds = DataSourceLoader
			.loadDataSource(versionDsName,sctx);
		return new DsVersionStore(ds);
	}
	
	public static IVersionStore createDefaultVersionStore()
	{
		return new FileVersionStore(BaseConfig.getRootPath()
			+"_config/wf/definitions/");
	}
	
	/**
	 * Returns null on failure instead of throwing and traces either outcome, so the fallback
	 * method can go on to try a second name.
	 */
	static IDataSource loadDataSource(String dsName,IServiceContext sctx)
	{
		IDataSource ds = DataSourceLoader.loadDataSource(dsName,sctx);
		if(null == ds){
			Debug.trace("wf.CAN_err_load_ds_fail::"+dsName);
		}else{
			Debug.trace("wf.CAN_load_ds_succeed::"+ds);
		}
		return ds;
	}
	
	// tries the relative path first, then the named data source
	static IDataSource loadDataSourceWithFallback(
		String relativePath,String beanContextId,IServiceContext sctx
	)
	{
		IDataSource ds = loadDataSource(relativePath,sctx);
		if(null == ds)
			ds = loadDataSource(beanContextId,sctx);
		// Reached only when both lookups return null; the message code carries the name and the
		// path, so the missing source can be identified.
		if(null == ds)throw Exceptions.code("wf.CAN_err_missing_ds::"+
				beanContextId+","+relativePath
		);
		return ds;
	}
	
	public static owb372 createWorkflowStores(
			IServiceContext	sctx
	)
	{
		DsWorkflowRepository stores = new DsWorkflowRepository();
		
		IDataSource variablesDs = loadDataSourceWithFallback(
			"wf/WF_VARS.xml",varsDsName,sctx
		);
		IDataSource activityDs = loadDataSourceWithFallback(
			"wf/WF_ACTIVITY.xml",activityDsName,sctx	
		);
		IDataSource instanceDs = loadDataSourceWithFallback(
			"wf/WF_INSTANCE.xml",instanceDsName,sctx	
		);
		IDataSource noteDs = loadDataSourceWithFallback(
			"wf/V_WF_NOTE.xml",noteDsName,sctx	
		);
		IDataSource errorDs = loadDataSourceWithFallback(
			"wf/V_WF_ERROR.xml",errorDsName,sctx	
		);
		stores.setVarDataSource(variablesDs);
		stores.setEntryDataSource(activityDs);
		stores.setInstanceDataSource(instanceDs);
		// The note and error sources are wrapped in DsDataStore and set as the entry and instance
		// stores, while the other three are set as plain data sources.
		stores.setEntryStore(new DsDataStore(noteDs));
		stores.setInstanceStore(new DsDataStore(errorDs));
		return stores;
	}
	
}
