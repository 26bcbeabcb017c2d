/*
 * Reads and writes MusicModel rows in music.db through greenDAO. The constructor opens a writable
 * database through DatabaseOpenHelper and builds a DaoMaster and a session from it. It then keeps
 * the MusicModelDao that every query method uses. getInstance returns one lazily built shared
 * instance, but the constructor is public, so each extra instance opens its own helper.
 */
package com.lanvivia.voicemodel.utils;

import android.database.sqlite.SQLiteDatabase;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.database.DatabaseOpenHelper;
import com.lanvivia.voicemodel.model.DaoMaster;
import com.lanvivia.voicemodel.model.DaoSession;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.model.MusicModelDao;

import java.util.List;

public class DbUtils {
    private DatabaseOpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private static DbUtils mDbUtils;
    private MusicModelDao musicModelDao;

    public DbUtils() {
        this.mHelper = new DatabaseOpenHelper(App.get(), "music.db", null);
        this.mDaoMaster = new DaoMaster(getWritableDatabase());
        this.mDaoSession = mDaoMaster.newSession();
        this.musicModelDao = mDaoSession.getMusicModelDao();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed it from each building one.
     */
    public static DbUtils getInstance() {
        if (mDbUtils == null) {
            synchronized (DbUtils.class) {
                if (mDbUtils == null) {
                    mDbUtils = new DbUtils();
                }
            }
        }

        return mDbUtils;
    }

    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DatabaseOpenHelper(App.get(), "music.db", null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DatabaseOpenHelper(App.get(), "music.db", null);
        }
        return mHelper.getWritableDatabase();
    }

    /**
     * 删除一条记录
     */
    public void delete(String id) {
        // Deletes the matching rows directly in the database without detaching cached entities, so
        // MusicModel objects already loaded in this session stay in its cache.
        musicModelDao.queryBuilder()
                .where(MusicModelDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除全部记录
     */
    public void deleteAll() {
        musicModelDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 插入一条记录
     */
    public long insert(MusicModel music) {
        // Returns the new row id; a row whose key already exists makes this insert fail, while
        // insertOrReplace would overwrite it.
        return musicModelDao.insert(music);
    }

    /**
     * 他会根据表的id(key)来判断内容是否有重复，
     * 有重复的就会替换
     */
    public void insertOrReplace(MusicModel music) {
        musicModelDao.insertOrReplace(music);
    }

    /**
     * 查询全部记录
     */
    public List<MusicModel> searchAll() {
        return musicModelDao.queryBuilder().list();
    }

    /**
     * 根据条件查询
     */
    public List<MusicModel> searchByWhere(String name) {
        // Exact match on the name column; returns an empty list when nothing matches.
        return musicModelDao.queryBuilder().where(MusicModelDao.Properties.Name.eq(name)).build().list();
    }

    /**
     * 更新一条记录
     */
    public void update(MusicModel music) {
        musicModelDao.update(music);
    }

    public void insert(List<MusicModel> list) {
        // Writes the whole list in one transaction, so a failure rolls back every row in the
        // batch.
        musicModelDao.insertInTx(list);
    }
}
