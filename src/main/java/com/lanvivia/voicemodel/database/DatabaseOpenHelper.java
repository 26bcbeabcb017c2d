/*
 * Connects greenDAO's generated schema to an SQLite helper whose version is DaoMaster's schema
 * version.
 */
package com.lanvivia.voicemodel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivia.voicemodel.model.DaoMaster;

import org.greenrobot.greendao.database.Database;

/** Opens the playlist database and creates its tables; a schema change starts it anew. */
public class DatabaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        // false means plain CREATE TABLE statements, without IF NOT EXISTS.
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Drops every table, losing all stored rows, then recreates them; true adds IF EXISTS.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
