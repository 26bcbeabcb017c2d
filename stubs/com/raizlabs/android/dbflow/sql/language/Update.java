// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by Maven Central), a small working layer over
// android SQLite: UPDATE table SET ....
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /** Each operator is a column = value (Property.eq); the values go as parameters. */
    public Where<T> set(SQLOperator... conditions) {
        StringBuilder head = new StringBuilder("UPDATE %T SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < conditions.length; i++) {
            if (i > 0) {
                head.append(',');
            }
            conditions[i].appendConditionToQuery(head, args);
        }
        return new Where<>(table, head.toString(), args);
    }
}
