/*
 * Holds one process-wide DatabaseHelper and the writable SQLiteDatabase last opened through it, so
 * callers open a connection with getDatabase and release it with close. getInstance keeps the
 * first non-null context and builds the helper on the first call, using whatever context that call
 * passed.
 */
package app.analytics.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.device.ChannelUtils;

class DatabaseManager {
    /**
     * 将getWritableDatabase()之后返回的SQLiteDatabase保存为一个成员变量，以便随后关闭。
     */
    private SQLiteDatabase database;
    /**
     * 对应的Context
     */
    private Context context;
    /**
     * 仅持有一个DB引用
     */
    private DatabaseHelper helper;

    /**
     * 以静态内部类的方式在需要的时候才初始化对象
     */
    private static class Holder {
        private static final DatabaseManager INSTANCE = new DatabaseManager();
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        DatabaseManager manager = Holder.INSTANCE;
        manager.setContext(context);
        manager.openHelper(context);
        return manager;
    }

    private DatabaseManager() {

    }

    private void setContext(Context context) {
        if (ChannelUtils.isNull(this.context) && !ChannelUtils.isNull(context)) {
            this.context = context;
        }
    }

    private void openHelper(Context context) {
        if (ChannelUtils.isNull(helper)) {
            helper = new DatabaseHelper(context);
        }
    }

    /**
     * Keeps the handle so a later close() can reach it; each call replaces the stored reference.
     */
    public synchronized SQLiteDatabase getDatabase() {
        database = helper.getWritableDatabase();
        return database;
    }

    /**
     * 关闭当前打开的SQLiteDatabase并清空引用
     */
    public synchronized void close() {
        // database is cleared in finally so that a failing close still leaves no stale handle for
        // the next caller.
        try {
            if (!ChannelUtils.isNull(database)) {
                database.close();
            }
        } finally {
            database = null;
        }
    }
}
