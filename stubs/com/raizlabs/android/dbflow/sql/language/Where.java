// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by Maven Central), a small working layer over
// android SQLite: a SELECT, SELECT COUNT(*) or UPDATE with its WHERE conditions;
// values are passed as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final Class<T> table;
    private final String head;
    private final List<Object> headArgs;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(Class<T> table, String head, List<Object> headArgs) {
        this.table = table;
        this.head = head;
        this.headArgs = headArgs;
    }

    public Where<T> where(SQLOperator... operators) {
        conditions.andAll(operators);
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    private String sql(List<Object> args) {
        StringBuilder query = new StringBuilder(head.replace("%T", adapter().getTableName()));
        args.addAll(headArgs);
        if (conditions.size() > 0) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            // Each parameter goes to SQLite as a string from String.valueOf, where DBFlow writes
            // the values into the query itself.
            strings[i] = String.valueOf(args.get(i));
        }
        return wrapper.rawQuery(sql, strings);
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        ModelAdapter<T> adapter = adapter();
        try (FlowCursor cursor = query(adapter.getWritableDatabase())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    public T querySingle() {
        ModelAdapter<T> adapter = adapter();
        // No LIMIT 1 is added as DBFlow's querySingle does; the whole result is queried and only
        // its first row is read.
        try (FlowCursor cursor = query(adapter.getWritableDatabase())) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    public long count(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = query(wrapper)) {
            if (head.startsWith("SELECT COUNT")) {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            }
            return cursor.getCount();
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public void execute() {
        execute(adapter().getWritableDatabase());
    }

    public void execute(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        wrapper.execSQL(sql, args.toArray());
    }
}
