/*
 * Stores VodTagSub subtitle rows in the VOD_TAG_SUB table: the _id key, the associated episode
 * number and sort, then optional name, uuid, language and address texts.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolix.db.datas.VodTagSub;

import database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps VodTagSub subtitle objects to rows of VOD_TAG_SUB through greenDAO, keyed by a nullable
 * Long id. The seven Properties ordinals, the CREATE TABLE order, the bind parameters (ordinal +
 * 1) and the cursor columns (offset + ordinal) must stay in step. greenDAO writes through either
 * bindValues overload and reads through the readEntity pair. A null id lets SQLite choose the
 * rowid, which updateKeyAfterInsert stores back.
 */
public final class VodTagSubDao extends AbstractDao<VodTagSub, Long> {

    /**
     * This must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "VOD_TAG_SUB";

    /**
     * Properties of entity VodTagSub.
     */
    public static class Properties {
        /**
         * The _id column is INTEGER PRIMARY KEY, so it is SQLite's rowid and may be null before
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * associatedNo and sort are NOT NULL ints, always bound and read with getInt; name, uuid,
         * lang and url are nullable TEXT.
         */
        public final static Property AssociatedNo = new Property(1, int.class, "associatedNo", false, "ASSOCIATED_NO");
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Uuid = new Property(4, String.class, "uuid", false, "UUID");
        public final static Property Lang = new Property(5, String.class, "lang", false, "LANG");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
    }


    public VodTagSubDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_TAG_SUB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ASSOCIATED_NO\" INTEGER NOT NULL ," + // 1: associatedNo
                "\"SORT\" INTEGER NOT NULL ," + // 2: sort
                "\"NAME\" TEXT ," + // 3: name
                "\"UUID\" TEXT ," + // 4: uuid
                "\"LANG\" TEXT ," + // 5: lang
                "\"URL\" TEXT);"); // 6: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is ignored; otherwise the drop deletes every
        // subtitle row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_TAG_SUB\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VodTagSub entity) {
        // The statement is reused, so this reset makes each skipped null string bind as NULL
        // rather than the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based, so associatedNo (ordinal 1) binds to 2 and sort to 3.
        stmt.bindLong(2, entity.getAssociatedNo());
        stmt.bindLong(3, entity.getSort());

        // Each text value binds only when non-null: name to 4, uuid to 5, lang to 6 and url to 7.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(6, lang);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VodTagSub entity) {
        // This mirrors the SQLiteStatement overload exactly; the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAssociatedNo());
        stmt.bindLong(3, entity.getSort());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(6, lang);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this table in the cursor row; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final VodTagSub readEntity(Cursor cursor, int offset) {
        // Text columns pass through isNull so that SQL NULL reads as a Java null; the NOT NULL
        // ints are read directly.
        VodTagSub entity = new VodTagSub( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id,
            cursor.getInt(offset + 1), // associatedNo,
            cursor.getInt(offset + 2), // sort,
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name,
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uuid,
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lang,
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // url
        );
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, VodTagSub entity, int offset) {
        // This refills an existing object in the same column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssociatedNo(cursor.getInt(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLang(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    public final Long updateKeyAfterInsert(VodTagSub entity, long rowId) {
        // The rowid that SQLite assigned becomes the object's id for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final Long getKey(VodTagSub entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(VodTagSub entity) {
        // This is false while id is null, which makes greenDAO's save insert rather than update.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows reloading into existing objects through the in-place readEntity.
        return true;
    }

}
