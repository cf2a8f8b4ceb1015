package edu.valtarix.service.workflow.spi;

/**
 * The workflow loader under the name the client calls it by; owb895.getUser gives the user id of
 * a context.
 */
public class owb895 extends WorkflowLoader {
}
