/*
 * Stores VodTagKind definitions in the VOD_TAG_KIND table: an _id key, four int fields (tag, pTag,
 * type, sort), a required name, and optional group, condition field, condition value and operator
 * texts. Writes go through the bindValues overloads and reads through readKey and the two
 * readEntity forms. updateKeyAfterInsert hands the generated row id back to the entity. Only the
 * columns in Properties are persisted, so a VodTagKindEx passed in loses its showName, status and
 * oldSatus, and reads always rebuild a plain VodTagKind.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolix.db.datas.VodTagKind;

import database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public final class VodTagKindDao extends AbstractDao<VodTagKind, Long> {

    public static final String TABLENAME = "VOD_TAG_KIND";

    /**
     * Properties of entity VodTagKind.
     */
    public static class Properties {
        /**
         * Each entry's index is its column's cursor offset and one less than its bind slot; the
         * three condition columns occupy indexes 7 to 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag = new Property(1, int.class, "tag", false, "TAG");
        public final static Property PTag = new Property(2, int.class, "pTag", false, "P_TAG");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Group = new Property(6, String.class, "group", false, "GROUP");
        public final static Property ConditionField = new Property(7, String.class, "conditionField", false, "CONDITION_FIELD");
        public final static Property ConditionValue = new Property(8, String.class, "conditionValue", false, "CONDITION_VALUE");
        public final static Property ConditionOperator = new Property(9, String.class, "conditionOperator", false, "CONDITION_OPERATOR");
    }


    public VodTagKindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_TAG_KIND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG\" INTEGER NOT NULL ," + // 1: tag
                "\"P_TAG\" INTEGER NOT NULL ," + // 2: pTag
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"NAME\" TEXT NOT NULL ," + // 5: name
                "\"GROUP\" TEXT ," + // 6: group
                "\"CONDITION_FIELD\" TEXT ," + // 7: conditionField
                "\"CONDITION_VALUE\" TEXT ," + // 8: conditionValue
                "\"CONDITION_OPERATOR\" TEXT);"); // 9: conditionOperator
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_TAG_KIND\"";
        db.execSQL(sql);
    }

 

    @Override
    public final void bindValues(SQLiteStatement stmt, VodTagKind entity) {
        // Clearing first keeps a null group or condition from inheriting the previous entity's
        // value, because those slots are skipped rather than bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Tag, pTag, type and sort are primitives, so they are always bound and never null.
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getPTag());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSort());
        // Name has no null check, and SQLiteStatement.bindString rejects null, so every kind needs
        // a name before saving. VodTagKindEx.makeTagType and makeConditionType pass the caller's
        // name straight through.
        stmt.bindString(6, entity.getName());
 
        // A kind built by VodTagKindEx.makeTagType has null condition fields, so slots 8 to 10
        // stay null for it; makeConditionType passes the caller's values for all three.
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(7, group);
        }
 
        String conditionField = entity.getConditionField();
        if (conditionField != null) {
            stmt.bindString(8, conditionField);
        }
 
        String conditionValue = entity.getConditionValue();
        if (conditionValue != null) {
            stmt.bindString(9, conditionValue);
        }
 
        String conditionOperator = entity.getConditionOperator();
        if (conditionOperator != null) {
            stmt.bindString(10, conditionOperator);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VodTagKind entity) {
        // Same slots and null checks as the SQLiteStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
        stmt.bindLong(3, entity.getPTag());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSort());
        stmt.bindString(6, entity.getName());
 
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(7, group);
        }
 
        String conditionField = entity.getConditionField();
        if (conditionField != null) {
            stmt.bindString(8, conditionField);
        }
 
        String conditionValue = entity.getConditionValue();
        if (conditionValue != null) {
            stmt.bindString(9, conditionValue);
        }
 
        String conditionOperator = entity.getConditionOperator();
        if (conditionOperator != null) {
            stmt.bindString(10, conditionOperator);
        }
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public final VodTagKind readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 9 in declaration order; with offset 0, sort is
        // column 4 and conditionOperator is column 9. The isNull checks on columns 6 to 9 match
        // the optional binds.
        VodTagKind entity = new VodTagKind( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tag
            cursor.getInt(offset + 2), // pTag
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // sort
            cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // group
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // conditionField
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // conditionValue
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // conditionOperator
        );
        return entity;
    }
     
    @Override
    public final void readEntity(Cursor cursor, VodTagKind entity, int offset) {
        // Overwrites every field of the given instance, the id included, so any unsaved changes on
        // it are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.getInt(offset + 1));
        entity.setPTag(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
        entity.setName(cursor.getString(offset + 5));
        entity.setGroup(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConditionField(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConditionValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConditionOperator(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    public final Long updateKeyAfterInsert(VodTagKind entity, long rowId) {
        // Storing the row id makes hasKey true for this entity from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public final Long getKey(VodTagKind entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(VodTagKind entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
