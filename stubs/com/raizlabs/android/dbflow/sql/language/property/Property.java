// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by Maven Central), a small working layer over
// android SQLite: a typed column of a table, which builds conditions on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty<Property<T>> {
    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.name = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String toString() {
        return name;
    }

    public Operator<T> is(T value) {
        return new Operator<>(name, "=", value);
    }

    public Operator<T> eq(T value) {
        return is(value);
    }
}
