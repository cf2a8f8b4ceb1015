package edu.valtarix.service.workflow.engine;

/**
 * The business-object loader of a definition; the engine calls it with the flow runtime as the
 * context.
 */
public interface owb1034 extends BoLoader {
}
