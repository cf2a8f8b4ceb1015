/*
 * Creates view service calls within a service context, located either by a tree node or by a trace
 * key.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;

public interface ViewServiceFactory {
    public IServiceCall getServiceCall(TreeNode node, IServiceContext context);

    public IServiceCall getServiceCall(String traceKey, IServiceContext context);
}
