package edu.valtarix.model.stg.view;

import java.util.List;

/**
 * The rows of a query result.
 */
public interface IPageViewer {
    public List getAll();
}
