// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by Maven Central), a small working layer over
// android SQLite: a column compared with a value (the value goes as a parameter).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column);
        if (value == null && ("=".equals(operation) || "!=".equals(operation))) {
            query.append("=".equals(operation) ? " IS NULL" : " IS NOT NULL");
        } else if (value == null && operation.startsWith(" IS")) {
            query.append(operation);
        } else {
            query.append(operation).append('?');
            args.add(value);
        }
    }
}
