/*
 * Persists VODTagPlayUrl playback records in the VODTAG_PLAY_URL table, one row per entity across
 * nine columns: the _id key, the required URL and UUID, three optional text columns and three int
 * position fields. bindValues writes an entity into either statement type. The readEntity
 * overloads either build a new entity or refill an existing one from a cursor.
 * updateKeyAfterInsert copies the new row id back into the entity. Each bind slot equals the
 * Properties index plus one.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolix.db.datas.VODTagPlayUrl;

import database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public final class VODTagPlayUrlDao extends AbstractDao<VODTagPlayUrl, Long> {

    public static final String TABLENAME = "VODTAG_PLAY_URL";

    /**
     * Properties of entity VODTagPlayUrl.
     */
    public static class Properties {
        /**
         * This index order fixes every bind slot and cursor offset below. URL_INDEX, PLAY_PROGRESS
         * and PLAY_TOTAL_PROGRESS are declared int, so they are never null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Subtitle = new Property(3, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property ImgUrl = new Property(5, String.class, "imgUrl", false, "IMG_URL");
        public final static Property UrlIndex = new Property(6, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property PlayProgress = new Property(7, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayTotalProgress = new Property(8, int.class, "playTotalProgress", false, "PLAY_TOTAL_PROGRESS");
    }


    public VODTagPlayUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VODTAG_PLAY_URL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT NOT NULL ," + // 1: url
                "\"UUID\" TEXT NOT NULL ," + // 2: uuid
                "\"SUBTITLE\" TEXT ," + // 3: subtitle
                "\"TITLE\" TEXT ," + // 4: title
                "\"IMG_URL\" TEXT ," + // 5: imgUrl
                "\"URL_INDEX\" INTEGER NOT NULL ," + // 6: urlIndex
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 7: playProgress
                "\"PLAY_TOTAL_PROGRESS\" INTEGER NOT NULL);"); // 8: playTotalProgress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODTAG_PLAY_URL\"";
        db.execSQL(sql);
    }



    @Override
    public final void bindValues(SQLiteStatement stmt, VODTagPlayUrl entity) {
        // Clearing first matters because slots skipped for a null id, subtitle, title or image URL
        // would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // URL and UUID have no null check, and SQLiteStatement.bindString rejects null, so both
        // must be set before saving.
        stmt.bindString(2, entity.getUrl());
        stmt.bindString(3, entity.getUuid());
 
        // Optional text: a null subtitle leaves slot 4 null, and readEntity's isNull check turns
        // that column back into a null field. Title and image URL follow the same rule in slots 5
        // and 6.
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(4, subtitle);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(6, imgUrl);
        }
        // The int positions widen to long for binding and come back through getInt, so stored
        // values stay within int range.
        stmt.bindLong(7, entity.getUrlIndex());
        stmt.bindLong(8, entity.getPlayProgress());
        stmt.bindLong(9, entity.getPlayTotalProgress());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VODTagPlayUrl entity) {
        // Matches the SQLiteStatement overload slot for slot, including which fields are skipped
        // when null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUrl());
        stmt.bindString(3, entity.getUuid());
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(4, subtitle);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(6, imgUrl);
        }
        stmt.bindLong(7, entity.getUrlIndex());
        stmt.bindLong(8, entity.getPlayProgress());
        stmt.bindLong(9, entity.getPlayTotalProgress());
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public final VODTagPlayUrl readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity constructor's parameter order. With offset 0, for
        // example, playProgress is column 7 and playTotalProgress is column 8.
        VODTagPlayUrl entity = new VODTagPlayUrl( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // url
            cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subtitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imgUrl
            cursor.getInt(offset + 6), // urlIndex
            cursor.getInt(offset + 7), // playProgress
            cursor.getInt(offset + 8) // playTotalProgress
        );
        return entity;
    }
     
    @Override
    public final void readEntity(Cursor cursor, VODTagPlayUrl entity, int offset) {
        // Refills an existing instance in place instead of allocating one, with the same null
        // handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.getString(offset + 1));
        entity.setUuid(cursor.getString(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImgUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrlIndex(cursor.getInt(offset + 6));
        entity.setPlayProgress(cursor.getInt(offset + 7));
        entity.setPlayTotalProgress(cursor.getInt(offset + 8));
     }
    
    @Override
    public final Long updateKeyAfterInsert(VODTagPlayUrl entity, long rowId) {
        // Writing the row id back means hasKey and getKey report it from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public final Long getKey(VODTagPlayUrl entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(VODTagPlayUrl entity) {
        // Expects a non-null entity; getKey above is the variant that tolerates null.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
