// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by Maven Central), a small working layer over
// android SQLite: a column.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty<P extends IProperty> {
}
