/*
 * Stand-in for org.litepal.crud.ClusterQuery (guolindev's LitePal), which no package registry that
 * this build reaches serves (it was published on JCenter). The query that DataSupport.where starts:
 * conditions, order and limit, then find reads the rows.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] mConditions;
    private String mOrderBy;
    private String mLimit;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions, mOrderBy, mLimit);
    }
}
