/*
 * Empty test class with only a no-argument constructor.
 */
package test.edu.thu.service.workflow.owb139;

public class WorkflowPlaceholder
{
    public WorkflowPlaceholder()
    {
    }
}
