// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by Maven Central), a small working layer over
// android SQLite: the table of a query.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collections;

public class From<T> extends Where<T> {
    From(Class<T> table, String head) {
        super(table, head, Collections.emptyList());
    }
}
