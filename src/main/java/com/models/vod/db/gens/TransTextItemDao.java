/*
 * Maps TransTextItem objects to rows of the TRANS_TEXT_ITEM table. bindValues writes an entity
 * into a prepared statement, readEntity rebuilds one from a cursor, and the key methods expose the
 * _id column. Column order is fixed by the Properties indexes: every bind slot is that index plus
 * one, and every cursor read is offset plus that index.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.translate.datas.TransTextItem;

import database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public final class TransTextItemDao extends AbstractDao<TransTextItem, Long> {
    public static final String TABLENAME = "TRANS_TEXT_ITEM";

    /**
     * Properties of entity TransTextItem.
     */
    public static class Properties {
        /**
         * Indexes 0 to 4 must stay in step with the bind slots and cursor offsets below;
         * reordering one without the others mixes up columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SrcText = new Property(1, String.class, "srcText", false, "SRC_TEXT");
        public final static Property DstText = new Property(2, String.class, "dstText", false, "DST_TEXT");
        public final static Property SrcLang = new Property(3, String.class, "srcLang", false, "SRC_LANG");
        public final static Property DstLang = new Property(4, String.class, "dstLang", false, "DST_LANG");
    }


    public TransTextItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANS_TEXT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SRC_TEXT\" TEXT NOT NULL ," + // 1: srcText
                "\"DST_TEXT\" TEXT NOT NULL ," + // 2: dstText
                "\"SRC_LANG\" TEXT NOT NULL ," + // 3: srcLang
                "\"DST_LANG\" TEXT NOT NULL);"); // 4: dstLang
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANS_TEXT_ITEM\"";
        db.execSQL(sql);
    }



    @Override
    public final void bindValues(SQLiteStatement stmt, TransTextItem entity) {
        // Bindings persist on a reused statement, so clearing first keeps a previous entity's id
        // or text out of this row.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves slot 1 null after clearBindings; updateKeyAfterInsert then stores the
        // row id that the insert returned.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // The four text fields have no null check, and SQLiteStatement.bindString rejects null, so
        // each must be set before saving.
        stmt.bindString(2, entity.srcText);
        stmt.bindString(3, entity.dstText);
        stmt.bindString(4, entity.srcLang);
        stmt.bindString(5, entity.dstLang);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TransTextItem entity) {
        // Uses the same slot numbers and id check as the SQLiteStatement overload, through DatabaseStatement's
        // calls.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.srcText);
        stmt.bindString(3, entity.dstText);
        stmt.bindString(4, entity.srcLang);
        stmt.bindString(5, entity.dstLang);
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // With an offset of 3, the key comes from column 3 and the four texts from columns 4 to 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public final TransTextItem readEntity(Cursor cursor, int offset) {
        TransTextItem entity = new TransTextItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // srcText
            cursor.getString(offset + 2), // dstText
            cursor.getString(offset + 3), // srcLang
            cursor.getString(offset + 4) // dstLang
        );
        return entity;
    }
     
    @Override
    public final void readEntity(Cursor cursor, TransTextItem entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.srcText = cursor.getString(offset + 1);
        entity.dstText = cursor.getString(offset + 2);
        entity.srcLang = cursor.getString(offset + 3);
        entity.dstLang = cursor.getString(offset + 4);
     }
    
    @Override
    public final Long updateKeyAfterInsert(TransTextItem entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public final Long getKey(TransTextItem entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(TransTextItem entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.id != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
