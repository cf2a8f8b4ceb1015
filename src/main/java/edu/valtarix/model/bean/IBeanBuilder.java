package edu.valtarix.model.bean;

import edu.valtarix.service.IServiceContext;

import java.util.Map;

/**
 * Makes an object from a row map.
 */
public interface IBeanBuilder {
    public Object buildBean(Map row, IServiceContext context);
}
