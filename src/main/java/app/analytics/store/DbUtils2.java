/*
 * Static helpers that check whether the analytics table exists and delete a file by path.
 */
package app.analytics.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.ChannelUtils;

import java.io.File;

class DbUtils2 {

    public static boolean tableExists(SQLiteDatabase database) {
        boolean is_exist = false;
        Cursor cursor = null;
        try {
            // The name is trimmed because sqlite_master stores the table name without the
            // surrounding spaces that the literal carries.
            cursor = database.rawQuery("select count(*) as c from sqlite_master where type =? and name =?", new String[]{"table", " dl_analysis ".trim()});
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                is_exist = true;
            }
        } catch (Throwable e) {
        } finally {
            if (!ChannelUtils.isNull(cursor)) {
                cursor.close();
            }
            // Returning from finally discards any throwable, so an error reports false.
            return is_exist;
        }
    }

    public static void deleteFile(String file_path) {
        if (!ChannelUtils.isNull(file_path)) {
            File file = new File(file_path);
            if (!ChannelUtils.isNull(file) && file.exists()) {
                file.delete();
            }
        }
    }


}
