/*
 * Creates new workflow instances and finds stored ones. Both paths load the owb149 model through
 * the loader, wrap it in a WorkflowFlow engine with the shared store and a new owb1576 handler,
 * and return a WorkflowImpl. The store and version store must be set before use, through the
 * two-argument constructor or the setters; the no-argument constructor leaves both null.
 */
package edu.valtarix.service.workflow.client.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.search.IQuery;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.IUserServiceContext;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.client.IWorkflowManager;
import edu.valtarix.service.workflow.engine.owb1439;
import edu.valtarix.service.workflow.engine.owb1461;
import edu.valtarix.service.workflow.engine.spi.WorkflowFlow;
import edu.valtarix.service.workflow.engine.spi.owb1576;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.stg.owb462;
import edu.valtarix.service.workflow.stg.owb492;
import edu.valtarix.service.workflow.stg.spi.WorkflowLoader;
import edu.valtarix.user.IUserContext;

public class WorkflowManagerImpl implements IWorkflowManager{
	owb372 store;
	owb492 loader;
	
	public WorkflowManagerImpl(){
		
	}
	public WorkflowManagerImpl(owb372 store, IVersionStore versionStore){
		this.setStore(store);
		this.setVersionStore(versionStore);
	}
	/**
	 * @param store the store to set
	 */
	public void setStore(owb372 store) {
		Debug.check(store);
		this.store = store;
	}
	/**
	 * @param versionStore the versionStore to set
	 */
	public void setVersionStore(IVersionStore versionStore) {
		Debug.check(versionStore);
		// Setting the version store replaces any loader given by setLoader, so the order of these
		// setter calls decides which loader is used.
		this.loader = new WorkflowLoader(versionStore);
	}
	/**
	 * @return the versionStore
	 */
	public IVersionStore getVersionStore() {
		// Read back from the loader rather than kept in a field, so after setLoader it is whatever
		// that loader reports.
		return this.getLoader().owb493();
	}
	
	/**
	 * @return the loader
	 */
	public owb492 getLoader() {
		return loader;
	}
	/**
	 * @param loader the loader to set
	 */
	public void setLoader(owb492 loader) {
		this.loader = loader;
	}

	public IWorkflow getWorkflow(String id, IServiceContext context) {
		return findWorkflow(id, context);
	}
	
	IWorkflow findWorkflow(String id, IServiceContext context) {
        // Unknown ids give null, but a stored instance whose model cannot be loaded by name and
        // version raises wf.CAN_err_missing_model.
        owb462 wfInstance = store.owb519(id);

        if (wfInstance == null) {
            return null;
        }

        // The instance's recorded version is passed, matching the version createWorkflow copied
        // from its model.
        owb149 model = this.getLoader().load(wfInstance.getName(), wfInstance
                .getVersion());

        if (model == null) {
            throw Exceptions.code("wf.CAN_err_missing_model").param(wfInstance);
        }

        // Each call builds its own handler and engine; nothing is cached between lookups.
        owb1461 handler = new owb1576();
        owb1439 engine = new WorkflowFlow(model, store, handler);

        return new WorkflowImpl(wfInstance, engine, store);
    }

    IUserContext getUserContext(IServiceContext context){
        IUserContext uctx = null;

        if (context instanceof IUserContext) {
            uctx = (IUserContext) context;
        } else if (context instanceof IUserServiceContext) {
            uctx = ((IUserServiceContext) context).getUserContext();
        } else {
            // Contexts without a user are rejected, unlike WorkflowActivities.getUserId, which
            // falls back to "0".
            throw Exceptions.code("wf.CAN_err_unknown_context");
        }

        return uctx;
    }
	
	IWorkflow createWorkflow(String wfName, IServiceContext context) {
        owb462 wfInstance = store.owb513(edu.valtarix.service.workflow.spi.WorkflowLoader.getUser(context));

        // Loaded with a null version; whatever version the returned model reports is copied onto
        // the instance below.
        owb149 model = getLoader().load(wfName, null);

        if (model == null) {
            throw Exceptions.code("wf.CAN_err_missing_model").param(wfName);
        }

        wfInstance.setName(wfName);
        wfInstance.setVersion(model.getVersion());
        wfInstance.setDescription(model.getDescription());
        // New instances begin in created status, which WorkflowImpl.start requires.
        wfInstance.setStatus(IWorkflow.WF_STATUS_CREATED);

        IUserContext ctx = getUserContext(context);
        String user = ctx.getUserId().toString();
        String userName = ctx.getShowName();

        // The creator and the initial manager are both the requesting user, with manager type
        // "user".
        wfInstance.owb478(user);
        wfInstance.owb480(userName);
        wfInstance.owb487("user");
        wfInstance.owb489(user);
        wfInstance.owb491(userName);


        owb1461 handler = new owb1576();
        owb1439 engine = new WorkflowFlow(model, store, handler);

        return new WorkflowImpl(wfInstance, engine, store);
    }
	public IWorkflow newWorkflow(String wfName, IServiceContext context) {
		return createWorkflow(wfName, context);
	}
	public IPageViewer queryWorkflow(IQuery query, IServiceContext context) {
		return store.owb547(query);
	}
	public IPageViewer viewDescriptions(IQuery query, IServiceContext context) {
		return this.getVersionStore().listData(query);
	}
	public TreeNode getWorkflowMeta(String wfName, IServiceContext context) {
		// Builds a new workflow just to read model meta, so each call loads the model and needs a
		// context carrying a user.
		return newWorkflow(wfName, context).getMeta();
	}
	public TreeNode getActionMeta(String wfName, String actionId, IServiceContext context) {
		return newWorkflow(wfName, context).getActionMeta(actionId);
	}
}
