/*
 * Persists analytics payloads in a local SQLite table and hands them back as JSON. insert encodes
 * a payload and stores it with status 0. loadRecords reads the first 100 rows by id, sets each
 * one's status to -1, decodes it and collects it as a JSON object. removeInvalid then deletes the
 * rows with status -1. Every public method is synchronized, creates the table if it is missing,
 * and closes the shared database in its finally block, so each call opens its own connection and
 * swallows errors into its default result.
 */
package app.analytics.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.device.ChannelUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsStore {
    /**
     * Set by updateContext to the first non-null context passed to getInstance and never replaced
     * afterwards; while it is null, each method returns early.
     */
    private Context context;

    public static AnalyticsStore getInstance(Context context) {
        AnalyticsStore store = Holder.INSTANCE;
        store.updateContext(context);
        return store;
    }

    /**
     * Class loading creates INSTANCE once, on first access to Holder.
     */
    public static class Holder {
        private static final AnalyticsStore INSTANCE = new AnalyticsStore();
    }

    /**
     * Deletes rows whose status column b is -1, which markSent sets on every row loadRecords has
     * read, so calling this after loadRecords drops the records already handed out.
     */
    public synchronized void removeInvalid() {
        try {
            if (context == null) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(context).getDatabase();
            if (sqLiteDatabase == null) {
                return;
            }
            // The statement is idempotent and runs before each access, so a missing table is
            // created instead of the delete failing.
            DatabaseHelper.getInstance(context).execSql("create table if not exists  dl_analysis  (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
            sqLiteDatabase.delete(" dl_analysis ", "b=?", new String[]{String.valueOf(-1)});
        } catch (Throwable e) {
        } finally {
            // Runs on the early returns too, closing whatever connection getDatabase opened.
            DatabaseManager.getInstance(context).close();
        }
    }

    /**
     * Returns null without a context, an empty array without a database, and otherwise up to 100
     * JSON objects in id order; an error such as a payload that is not valid JSON stops the loop,
     * and the objects gathered so far are returned.
     */
    public synchronized JSONArray loadRecords() {
        JSONArray mResult = new JSONArray();
        Cursor mCursor = null;
        try {
            if (ChannelUtils.isNull(context)) {
                return null;
            }
            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(context).getDatabase();
            if (ChannelUtils.isNull(sqLiteDatabase)) {
                return new JSONArray();
            }
            DatabaseHelper.getInstance(context).execSql("create table if not exists  dl_analysis  (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
            mCursor = queryPending(sqLiteDatabase);
            if (mCursor != null && mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    String requestData = mCursor.getString(mCursor.getColumnIndexOrThrow("a"));
                    int index = mCursor.getInt(mCursor.getColumnIndexOrThrow("id"));
                    // The row is marked before its payload is decoded, so rows that decode to null
                    // or fail to parse are marked as well and removeInvalid will delete them.
                    markSent(sqLiteDatabase, index);
                    requestData = ChannelUtils.decode(requestData);
                    if (ChannelUtils.isNull(requestData)) {
                        continue;
                    }
                    JSONObject object = new JSONObject(requestData);
                    mResult.put(object);
                }
            }
        } catch (Throwable e) {
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            DatabaseManager.getInstance(context).close();
        }
        return mResult;
    }

    /**
     * Counts every row, including those already marked -1, by querying the whole table; gives 0
     * without a context or database, or on error.
     */
    public synchronized long count() {
        Cursor cursor = null;
        try {
            if (context == null) {
                return 0;
            }
            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(context).getDatabase();
            if (sqLiteDatabase == null) {
                return 0;
            }
            DatabaseHelper.getInstance(context).execSql("create table if not exists  dl_analysis  (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
            cursor = sqLiteDatabase.query(" dl_analysis ", null, null, null, null, null, null);
            if (cursor != null) {
                return (long) cursor.getCount();
            }
            return 0;
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(context).close();
        }
        return 0;
    }

    /**
     * Stores the encoded payload with status 0, the caller's c and the current time in
     * milliseconds as d; nothing is written when ChannelUtils.isNull rejects key or the encoded
     * value is empty.
     */
    public synchronized void insert(String key, String c) {
        if (ChannelUtils.isNull(key)) {
            return;
        }
        key = ChannelUtils.encode(key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("a", key);
        values.put("b", 0);
        values.put("c", c);
        values.put("d", System.currentTimeMillis());
        try {
            if (ChannelUtils.isNull(context)) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(context).getDatabase();
            if (ChannelUtils.isNull(sqLiteDatabase)) {
                return;
            }
            DatabaseHelper.getInstance(context).execSql("create table if not exists  dl_analysis  (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
            sqLiteDatabase.insert(" dl_analysis ", null, values);
        } catch (Throwable e) {
        } finally {
            DatabaseManager.getInstance(context).close();
        }
    }


    private void updateContext(Context context) {
        if (ChannelUtils.isNull(this.context) && !ChannelUtils.isNull(context)) {
            this.context = context;
        }
    }

    /**
     * Rows are ordered by id ascending, so this deletes the max earliest inserted rows. With
     * ids 1 to 10 and max 3, rows 1, 2 and 3 go. A max of 0 deletes nothing.
     */
    public synchronized void deleteOldest(int max) {
        Cursor cursor = null;
        try {
            if (context == null) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(context).getDatabase();
            if (sqLiteDatabase == null) {
                return;
            }
            DatabaseHelper.getInstance(context).execSql("create table if not exists  dl_analysis  (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
            String limitSql = "0," + max;//起始，数量
            cursor = sqLiteDatabase.query(" dl_analysis ", new String[]{"id"}, null, null, null, null, "id asc", limitSql);
            if (cursor != null && cursor.getCount() > 0) {
                int id;
                while (cursor.moveToNext()) {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    // Each selected id is removed by its own delete while the cursor over the ids
                    // is still open.
                    sqLiteDatabase.delete(" dl_analysis ", "id=?", new String[]{String.valueOf(id)});
                }
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(context).close();
        }
    }

    /**
     * Removes all rows whatever their status; the table itself stays.
     */
    public synchronized void clear() {
        try {
            if (context == null) {
                return;
            }
            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(context).getDatabase();
            if (sqLiteDatabase == null) {
                return;
            }
            DatabaseHelper.getInstance(context).execSql("create table if not exists  dl_analysis  (id Integer Primary Key Autoincrement ,a text ,b int not null ,c varchar(50) not null ,d varchar(50) not null ,r_a text ,r_b text ,r_c text   )");
            sqLiteDatabase.delete(" dl_analysis ", null, null);
        } catch (Throwable e) {
        } finally {
            DatabaseManager.getInstance(context).close();
        }
    }


    /**
     * Selects a, id and c for at most 100 rows, oldest id first, using the offset,count limit
     * 0,100; with no condition on b, rows already marked -1 are returned again until removeInvalid
     * deletes them.
     */
    private Cursor queryPending(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase != null) {
            return sqLiteDatabase.query(true, " dl_analysis ", new String[]{"a", "id", "c"}, null, null, null, null, "id asc", "0,100");
        }
        return null;
    }


    /**
     * Runs on the same connection that holds loadRecords' open cursor, setting status b to -1 for
     * the given id.
     */
    private void markSent(SQLiteDatabase sqLiteDatabase, int index) {
        ContentValues values = new ContentValues();
        values.put("b", -1);
        sqLiteDatabase.update(" dl_analysis ", values, "id=?", new String[]{String.valueOf(index)});
    }


}
