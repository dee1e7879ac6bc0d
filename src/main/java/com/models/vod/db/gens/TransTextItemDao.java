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

import v7.a_2;
import v7.e_2;

import x7.c_2;

public final class TransTextItemDao extends a_2<TransTextItem, Long> {
    public static final String TABLENAME = "TRANS_TEXT_ITEM";

    /**
     * Properties of entity TransTextItem.
     */
    public static class Properties {
        /**
         * Indexes 0 to 4 must stay in step with the bind slots and cursor offsets below;
         * reordering one without the others mixes up columns.
         */
        public final static e_2 Id = new e_2(0, Long.class, "id", true, "_id");
        public final static e_2 SrcText = new e_2(1, String.class, "srcText", false, "SRC_TEXT");
        public final static e_2 DstText = new e_2(2, String.class, "dstText", false, "DST_TEXT");
        public final static e_2 SrcLang = new e_2(3, String.class, "srcLang", false, "SRC_LANG");
        public final static e_2 DstLang = new e_2(4, String.class, "dstLang", false, "DST_LANG");
    }


    public TransTextItemDao(z7.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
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
    public final void bindValues(c_2 stmt, TransTextItem entity) {
        // Uses the same slot numbers and id check as the SQLiteStatement overload, through c_2's
        // calls.
        stmt.t();
 
        Long id = entity.id;
        if (id != null) {
            stmt.p(1, id);
        }
        stmt.n(2, entity.srcText);
        stmt.n(3, entity.dstText);
        stmt.n(4, entity.srcLang);
        stmt.n(5, entity.dstLang);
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
