package edu.valtarix.service.workflow.engine;

/**
 * 预留的标签接口。<br>
 * 
 */
public interface WfMarker {

}
