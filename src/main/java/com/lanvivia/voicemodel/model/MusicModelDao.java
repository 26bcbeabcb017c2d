/*
 * greenDAO access class that maps MusicModel to the seven-column MUSIC_MODEL table. Writes go
 * through bindValues, which fills statement slots 1 to 7 in column order. Reads go through readKey
 * and readEntity, which take the same columns from a cursor starting at a given offset. After an
 * insert, updateKeyAfterInsert copies the new row id back into the entity. The table and its
 * unique index on PATH come from createTable, and dropTable removes the table.
 */
package com.lanvivia.voicemodel.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MusicModelDao extends AbstractDao<MusicModel, Long> {
   public static final String TABLENAME = "MUSIC_MODEL";

   public MusicModelDao(DaoConfig config) {
      super(config);
   }

   public MusicModelDao(DaoConfig config, DaoSession daoSession) {
      super(config, daoSession);
   }

   /**
    * Clears earlier bindings first, so a reused statement never keeps a value from the previous
    * entity; a null field leaves its slot unbound, which SQLite stores as NULL.
    */
   protected final void bindValues(SQLiteStatement statement, MusicModel entity) {
      statement.clearBindings();
      Long id = entity.getId();
      // A null id leaves _id unbound, so AUTOINCREMENT assigns a new key on insert.
      if(id != null) {
         statement.bindLong(1, id);
      }

      // getName never returns null, so slot 2 is always bound, and it receives the cleaned name or
      // the fallback text rather than the raw field.
      String value = entity.getName();
      if(value != null) {
         statement.bindString(2, value);
      }

      value = entity.getPath();
      if(value != null) {
         statement.bindString(3, value);
      }

      value = entity.getSinger();
      if(value != null) {
         statement.bindString(4, value);
      }

      // Primitive fields are always bound, matching their NOT NULL columns; duration is widened
      // from int to long.
      statement.bindLong(5, entity.getSize());
      statement.bindLong(6, (long)entity.getDuration());
      statement.bindLong(7, entity.getAlbumId());
   }

   /**
    * Stores the SQLite row id on the entity through setId(long), so hasKey becomes true and later
    * updates or deletes target this row.
    */
   protected final Long updateKeyAfterInsert(MusicModel entity, long rowId) {
      entity.setId(rowId);
      return Long.valueOf(rowId);
   }

   /**
    * With ifNotExists true, both the table and the index statements get IF NOT EXISTS, so calling
    * this on an existing database succeeds; with false, a second call fails on the existing table.
    */
   public static void createTable(Database db, boolean ifNotExists) {
      String constraint;
      if(ifNotExists) {
         constraint = "IF NOT EXISTS ";
      } else {
         constraint = "";
      }

      StringBuilder tableSql = new StringBuilder();
      tableSql.append("CREATE TABLE ");
      tableSql.append(constraint);
      // The column order here sets both the bind slots (1 to 7) and the cursor positions (offset+0
      // to offset+6). Only SIZE, DURATION and ALBUM_ID are NOT NULL.
      tableSql.append("\"MUSIC_MODEL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"PATH\" TEXT,\"SINGER\" TEXT,\"SIZE\" INTEGER NOT NULL ,\"DURATION\" INTEGER NOT NULL ,\"ALBUM_ID\" INTEGER NOT NULL );");
      db.execSQL(tableSql.toString());
      StringBuilder indexSql = new StringBuilder();
      // Inserting a second row with the same non-null PATH fails with a constraint error; rows
      // whose PATH is NULL do not conflict, because SQLite treats NULLs as distinct in a unique
      // index.
      indexSql.append("CREATE UNIQUE INDEX ");
      indexSql.append(constraint);
      indexSql.append("IDX_MUSIC_MODEL_PATH ON \"MUSIC_MODEL\" (\"PATH\" ASC);");
      db.execSQL(indexSql.toString());
   }

   /**
    * With ifExists false, dropping a missing table throws; the unique index on PATH is removed
    * together with its table.
    */
   public static void dropTable(Database db, boolean ifExists) {
      StringBuilder sql = new StringBuilder();
      sql.append("DROP TABLE ");
      String condition;
      if(ifExists) {
         condition = "IF EXISTS ";
      } else {
         condition = "";
      }

      sql.append(condition);
      sql.append("\"MUSIC_MODEL\"");
      db.execSQL(sql.toString());
   }

   /**
    * Same slot mapping as the SQLiteStatement overload, for greenDAO's Database abstraction; a
    * column change must be made in both methods.
    */
   protected final void bindValues(DatabaseStatement statement, MusicModel entity) {
      statement.clearBindings();
      Long id = entity.getId();
      if(id != null) {
         statement.bindLong(1, id.longValue());
      }

      String value = entity.getName();
      if(value != null) {
         statement.bindString(2, value);
      }

      value = entity.getPath();
      if(value != null) {
         statement.bindString(3, value);
      }

      value = entity.getSinger();
      if(value != null) {
         statement.bindString(4, value);
      }

      statement.bindLong(5, entity.getSize());
      statement.bindLong(6, (long)entity.getDuration());
      statement.bindLong(7, entity.getAlbumId());
   }

   /**
    * Returns null for a null entity or for an entity that has not been inserted yet.
    */
   public Long getKey(MusicModel entity) {
      Long key;
      if(entity != null) {
         key = entity.getId();
      } else {
         key = null;
      }

      return key;
   }

   /**
    * Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
    */
   public boolean hasKey(MusicModel entity) {
      return entity.getId() != null;
   }

   /**
    * Returning true lets greenDAO run updates on existing rows of this table.
    */
   protected final boolean isEntityUpdateable() {
      return true;
   }

   /**
    * offset+0 is the _id column; a NULL value gives a null key instead of 0.
    */
   public Long readKey(Cursor cursor, int offset) {
      Long key;
      if(cursor.isNull(offset + 0)) {
         key = null;
      } else {
         key = Long.valueOf(cursor.getLong(offset + 0));
      }

      return key;
   }

   /**
    * Reads positions offset+0 to offset+6 in CREATE TABLE order; the primitive columns are read
    * without null checks because the schema marks them NOT NULL.
    */
   public MusicModel readEntity(Cursor cursor, int offset) {
      long size = cursor.getLong(offset + 4);
      int duration = cursor.getInt(offset + 5);
      long albumId = cursor.getLong(offset + 6);
      Long id;
      if(cursor.isNull(offset + 0)) {
         id = null;
      } else {
         id = Long.valueOf(cursor.getLong(offset + 0));
      }

      // The name is passed through unchanged, so stored text is cleaned again only when getName is
      // called.
      String name = cursor.isNull(offset + 1)?null:cursor.getString(offset + 1);
      String path = cursor.isNull(offset + 2)?null:cursor.getString(offset + 2);
      String singer = cursor.isNull(offset + 3)?null:cursor.getString(offset + 3);
      return new MusicModel(id, name, path, singer, size, duration, albumId);
   }

   /**
    * Overwrites every persisted field of the given entity, including id, instead of allocating a
    * new object; isPlaying keeps its current value.
    */
   public void readEntity(Cursor cursor, MusicModel entity, int offset) {
      Long id;
      if(cursor.isNull(offset + 0)) {
         id = null;
      } else {
         id = Long.valueOf(cursor.getLong(offset + 0));
      }

      entity.setId(id);
      String name;
      if(cursor.isNull(offset + 1)) {
         name = null;
      } else {
         name = cursor.getString(offset + 1);
      }

      entity.setName(name);
      String path;
      if(cursor.isNull(offset + 2)) {
         path = null;
      } else {
         path = cursor.getString(offset + 2);
      }

      entity.setPath(path);
      String singer;
      if(cursor.isNull(offset + 3)) {
         singer = null;
      } else {
         singer = cursor.getString(offset + 3);
      }

      entity.setSinger(singer);
      entity.setSize(cursor.getLong(offset + 4));
      entity.setDuration(cursor.getInt(offset + 5));
      entity.setAlbumId(cursor.getLong(offset + 6));
   }

   /**
    * Each ordinal (0 to 6) matches the bind slot minus one and the cursor position minus offset;
    * Id is the only primary-key property and maps to _id. Query builders use these properties to
    * name columns.
    */
   public static class Properties {
      public static final Property AlbumId = new Property(6, Long.TYPE, "albumId", false, "ALBUM_ID");
      public static final Property Duration = new Property(5, Integer.TYPE, "duration", false, "DURATION");
      public static final Property Id = new Property(0, Long.class, "id", true, "_id");
      public static final Property Name = new Property(1, String.class, "name", false, "NAME");
      public static final Property Path = new Property(2, String.class, "path", false, "PATH");
      public static final Property Singer = new Property(3, String.class, "singer", false, "SINGER");
      public static final Property Size = new Property(4, Long.TYPE, "size", false, "SIZE");
   }
}
