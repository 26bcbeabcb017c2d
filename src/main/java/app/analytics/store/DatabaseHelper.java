/*
 * Opens a single shared SQLite database through a lazily created static helper and runs raw SQL
 * statements on its writable connection. Both schema hooks are empty, so creating tables is left
 * to the callers that run SQL through execSql.
 */
package app.analytics.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics database file; AnalyticsStore creates its table on each use.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dl_analysis.db";
    private static DatabaseHelper instance;

    DatabaseHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    /**
     * Synchronized so that two first calls at once still build one helper; later calls ignore the
     * context they pass.
     */
    static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }
}
