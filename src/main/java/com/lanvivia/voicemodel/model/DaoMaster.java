/*
 * Creates and drops the schema's single table through MusicModelDao. It hands out DaoSession
 * objects that share one database and the DAO configs registered in the constructor.
 */
package com.lanvivia.voicemodel.model;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** greenDAO master of the music playlist schema (version 1: MUSIC_MODEL). */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Passes ifNotExists through to MusicModelDao. The MusicModel table is the only one this
     * creates.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MusicModelDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MusicModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering here puts MusicModelDao's config into daoConfigMap, which DaoSession's
        // constructor looks up. Without this call that lookup would return null.
        registerDaoClass(MusicModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope by default; the overload below lets the caller pick
        // another IdentityScopeType.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
