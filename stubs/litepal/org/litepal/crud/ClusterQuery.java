// Stand-in for LitePal's ClusterQuery (org.litepal.crud.ClusterQuery): the query that
// DataSupport.where(...) starts; find(...) runs it with the condition values as parameters.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String clause = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return DataSupport.query(modelClass, clause, DataSupport.argsOf(conditions));
    }
}
