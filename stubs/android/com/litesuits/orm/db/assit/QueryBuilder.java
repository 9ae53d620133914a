/*
 * A small stand-in for the LiteOrm library (com.litesuits.orm), written from this app's calls:
 * a query on one entity class with an optional WHERE clause whose values are bound as
 * parameters.
 */
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private String where;
    private Object[] whereArgs;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    /**
     * clause is SQL with one "?" per value, e.g. "\"today\" = ?"; args are bound in order.
     */
    public QueryBuilder<T> where(String clause, Object... args) {
        this.where = clause;
        this.whereArgs = args;
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }
}
