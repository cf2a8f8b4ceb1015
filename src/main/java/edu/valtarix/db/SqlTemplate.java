package edu.valtarix.db;

import edu.valtarix.global.IProducer;

/**
 * SQL texts kept by name outside the code (Config reads them from ${root}_config/sql/).
 */
public class SqlTemplate {
    static IProducer producer;

    public static void setProducer(IProducer producer) {
        SqlTemplate.producer = producer;
    }

    /**
     * The text of the named template, or null when there is none.
     */
    public static String getSql(String name) {
        return producer == null ? null : (String) producer.getInstance(name, null);
    }
}
