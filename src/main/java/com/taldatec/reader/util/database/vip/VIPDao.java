/*
 * Maps VIP objects to rows of the VIP table for greenDAO: a Long _id key plus seven TEXT columns.
 * Properties, createTable, bindValues and readEntity all use one column order, id first and
 * book_online_id last, and the ordinals in Properties double as cursor offsets. An insert with a
 * null id lets SQLite pick the row id, which updateKeyAfterInsert then writes back into the
 * object.
 */
package com.taldatec.reader.util.database.vip;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "VIP".
*/
public class VIPDao extends AbstractDao<VIP, Long> {

    public static final String TABLENAME = "VIP";

    /**
     * Properties of entity VIP.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in every cursor read below. The
         * last argument is the column name used in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_name = new Property(1, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Book_author = new Property(2, String.class, "book_author", false, "BOOK_AUTHOR");
        public final static Property Book_introduce = new Property(3, String.class, "book_introduce", false, "BOOK_INTRODUCE");
        public final static Property Book_isOK = new Property(4, String.class, "book_isOK", false, "BOOK_IS_OK");
        public final static Property Book_add_time = new Property(5, String.class, "book_add_time", false, "BOOK_ADD_TIME");
        public final static Property Book_sub_page_url = new Property(6, String.class, "book_sub_page_url", false, "BOOK_SUB_PAGE_URL");
        public final static Property Book_online_id = new Property(7, String.class, "book_online_id", false, "BOOK_ONLINE_ID");
    };


    public VIPDao(DaoConfig config) {
        super(config);
    }
    
    public VIPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are quoted with single quotes. An INTEGER PRIMARY KEY column is the SQLite row id,
        // so inserting NULL into it gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "'VIP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BOOK_NAME' TEXT," + // 1: book_name
                "'BOOK_AUTHOR' TEXT," + // 2: book_author
                "'BOOK_INTRODUCE' TEXT," + // 3: book_introduce
                "'BOOK_IS_OK' TEXT," + // 4: book_isOK
                "'BOOK_ADD_TIME' TEXT," + // 5: book_add_time
                "'BOOK_SUB_PAGE_URL' TEXT," + // 6: book_sub_page_url
                "'BOOK_ONLINE_ID' TEXT);"); // 7: book_online_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VIP entity) {
        // Unbound parameters are NULL. Clearing first stops values left on this reused statement
        // by the previous entity from surviving where this entity has null.
        stmt.clearBindings();
        // Listed in column order; these fill parameters 2 to 8, because parameter 1 is _id.
        String[] values = {entity.getBook_name(), entity.getBook_author(), entity.getBook_introduce(),
                entity.getBook_isOK(), entity.getBook_add_time(), entity.getBook_sub_page_url(), entity.getBook_online_id()};
 
        Long id = entity.getId();
        // A null id stays unbound, so _id receives NULL and SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // SQLite parameters count from 1, and 1 holds _id, so array index i goes to i + 2.
                // For example, book_author at i = 1 binds to parameter 3.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity start at any column of a wider cursor. A NULL _id gives a null
        // key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VIP readEntity(Cursor cursor, int offset) {
        VIP entity = new VIP();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VIP entity, int offset) {
        // Each column is checked with isNull first, since getLong would turn NULL into 0 and the
        // object could not tell an unsaved id from 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBook_author(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBook_introduce(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBook_isOK(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBook_add_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBook_sub_page_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBook_online_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VIP entity, long rowId) {
        // Stores the new row id in the inserted object, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VIP entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets update calls run against this table.
        return true;
    }
    
}
