/*
 * Maps LocalList objects to the LOCAL_LIST table for greenDAO, supplying the schema, statement
 * binding, cursor reading and key handling that the AbstractDao base class calls. One fixed column
 * order runs through all of it: the Properties ordinals 0 to 8, the columns in createTable, the
 * 1-based bind positions in bindValues, and the cursor offsets in readEntity. Adding or moving a
 * column means changing all four together, along with the LocalList constructor.
 */
package com.taldatec.reader.util.database.locallist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_LIST".
*/
public class LocalListDao extends AbstractDao<LocalList, Long> {

    /**
     * The same name is also written literally in the SQL of createTable and dropTable, so a rename
     * must change those strings too.
     */
    public static final String TABLENAME = "LOCAL_LIST";

    /**
     * Properties of entity LocalList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id property is the primary key and maps to the column _id, not ID. The helpers build
         * their SQL from these column names, so they follow this mapping.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_name = new Property(1, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Book_author = new Property(2, String.class, "book_author", false, "BOOK_AUTHOR");
        public final static Property Book_online_id = new Property(3, String.class, "book_online_id", false, "BOOK_ONLINE_ID");
        public final static Property Book_preface_path = new Property(4, String.class, "book_preface_path", false, "BOOK_PREFACE_PATH");
        public final static Property Book_file_path = new Property(5, String.class, "book_file_path", false, "BOOK_FILE_PATH");
        public final static Property Book_file_type = new Property(6, String.class, "book_file_type", false, "BOOK_FILE_TYPE");
        public final static Property Book_read_percent = new Property(7, String.class, "book_read_percent", false, "BOOK_READ_PERCENT");
        public final static Property Book_last_open_time = new Property(8, String.class, "book_last_open_time", false, "BOOK_LAST_OPEN_TIME");
    };


    /**
     * Constructor without a session; DaoSession uses the second constructor, which also links the
     * DAO to its session.
     */
    public LocalListDao(DaoConfig config) {
        super(config);
    }
    
    public LocalListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is an INTEGER PRIMARY KEY, it is SQLite's rowid, so an insert with no id
        // gets the next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "'LOCAL_LIST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BOOK_NAME' TEXT," + // 1: book_name
                "'BOOK_AUTHOR' TEXT," + // 2: book_author
                "'BOOK_ONLINE_ID' TEXT," + // 3: book_online_id
                "'BOOK_PREFACE_PATH' TEXT," + // 4: book_preface_path
                "'BOOK_FILE_PATH' TEXT," + // 5: book_file_path
                "'BOOK_FILE_TYPE' TEXT," + // 6: book_file_type
                "'BOOK_READ_PERCENT' TEXT," + // 7: book_read_percent
                "'BOOK_LAST_OPEN_TIME' TEXT);"); // 8: book_last_open_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCAL_LIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalList entity) {
        // Bindings are cleared first because greenDAO reuses the compiled statement. Without this,
        // a null field would keep the previous entity's value instead of becoming NULL. Each bind
        // position is the property ordinal plus one; for example, book_name has ordinal 1 and
        // binds at position 2.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, that is NULL, which lets SQLite choose the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(2, book_name);
        }
 
        String book_author = entity.getBook_author();
        if (book_author != null) {
            stmt.bindString(3, book_author);
        }
 
        String book_online_id = entity.getBook_online_id();
        if (book_online_id != null) {
            stmt.bindString(4, book_online_id);
        }
 
        String book_preface_path = entity.getBook_preface_path();
        if (book_preface_path != null) {
            stmt.bindString(5, book_preface_path);
        }
 
        String book_file_path = entity.getBook_file_path();
        if (book_file_path != null) {
            stmt.bindString(6, book_file_path);
        }
 
        String book_file_type = entity.getBook_file_type();
        if (book_file_type != null) {
            stmt.bindString(7, book_file_type);
        }
 
        String book_read_percent = entity.getBook_read_percent();
        if (book_read_percent != null) {
            stmt.bindString(8, book_read_percent);
        }
 
        String book_last_open_time = entity.getBook_last_open_time();
        if (book_last_open_time != null) {
            stmt.bindString(9, book_last_open_time);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalList readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL id or text value becomes a Java null
        // rather than whatever getLong or getString would return for NULL.
        LocalList entity = new LocalList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // book_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // book_author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // book_online_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // book_preface_path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // book_file_path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // book_file_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // book_read_percent
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // book_last_open_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalList entity, int offset) {
        // Refills an existing entity in place using the same offsets, for callers that reuse an
        // object instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBook_author(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBook_online_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBook_preface_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBook_file_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBook_file_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBook_read_percent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBook_last_open_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocalList entity, long rowId) {
        // Writes the new rowid into the entity, so a later update or delete of the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalList entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on LocalList entities, which the local list helper's
        // update method depends on.
        return true;
    }
    
}
