/*
 * Holds the given row list and returns that same list from getAll; toString prints the rows.
 */
package edu.valtarix.model.stg.view.spi;

import edu.valtarix.model.stg.view.IPageViewer;

import java.util.List;

public class ListPageViewer implements IPageViewer {
    List rows;

    public ListPageViewer(List rows) {
        this.rows = rows;
    }

    public List getAll() {
        return rows;
    }

    public String toString() {
        return String.valueOf(rows);
    }
}
