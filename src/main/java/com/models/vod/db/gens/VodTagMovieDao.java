/*
 * Stores VodTagMovie rows in the VOD_TAG_MOVIE table, the columns in the order of VodTagMovie's full
 * constructor: the _id key, six int fields, fourteen optional texts and the insert time. The
 * split descs aren't stored; readEntity gives back desc as one string.
 */
package com.models.vod.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prinolix.db.datas.VodTagMovie;

import database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps VodTagMovie objects to rows of VOD_TAG_MOVIE through greenDAO's AbstractDao, keyed by a
 * nullable Long id. The Properties ordinals, the CREATE TABLE column order, the 1-based bind
 * parameters (ordinal + 1) and the cursor columns (offset + ordinal) all describe the same 22
 * columns. A column added or moved must therefore change all of them together. greenDAO writes
 * rows through one of the two bindValues overloads and builds or refills objects through the
 * readEntity pair. A null id is left unbound so that SQLite picks the row id, which
 * updateKeyAfterInsert then writes back into the object.
 */
public final class VodTagMovieDao extends AbstractDao<VodTagMovie, Long> {

    /**
     * greenDAO uses this name when it builds its own SQL, so it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "VOD_TAG_MOVIE";

    /**
     * Properties of entity VodTagMovie.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: the primary-key flag is true and the column is _id, declared
         * INTEGER PRIMARY KEY and so an alias of SQLite's rowid, which is why the Java type is a
         * nullable Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 to 6 are int fields on NOT NULL columns, so they are always bound and are
         * read back with getInt and no null check.
         */
        public final static Property Mid = new Property(1, int.class, "mid", false, "MID");
        public final static Property Kid = new Property(2, int.class, "kid", false, "KID");
        public final static Property Pid = new Property(3, int.class, "pid", false, "PID");
        public final static Property PlayPos = new Property(4, int.class, "playPos", false, "PLAY_POS");
        public final static Property VideoNum = new Property(5, int.class, "videoNum", false, "VIDEO_NUM");
        public final static Property VideoTotal = new Property(6, int.class, "videoTotal", false, "VIDEO_TOTAL");
        /**
         * Ordinals 7 to 20 are nullable TEXT columns. A null field is left unbound on write and
         * comes back as null on read, because each read checks isNull first.
         */
        public final static Property QueryKey = new Property(7, String.class, "queryKey", false, "QUERY_KEY");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property SrcTitle = new Property(9, String.class, "srcTitle", false, "SRC_TITLE");
        public final static Property Img = new Property(10, String.class, "img", false, "IMG");
        public final static Property PckName = new Property(11, String.class, "pckName", false, "PCK_NAME");
        public final static Property Uuid = new Property(12, String.class, "uuid", false, "UUID");
        public final static Property Year = new Property(13, String.class, "year", false, "YEAR");
        public final static Property Content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property Director = new Property(15, String.class, "director", false, "DIRECTOR");
        public final static Property Actor = new Property(16, String.class, "actor", false, "ACTOR");
        public final static Property Desc = new Property(17, String.class, "desc", false, "DESC");
        public final static Property Code = new Property(18, String.class, "code", false, "CODE");
        public final static Property BgImg = new Property(19, String.class, "bgImg", false, "BG_IMG");
        public final static Property Score = new Property(20, String.class, "score", false, "SCORE");
        /**
         * insertTs is the last column, ordinal 21, and like the ints its column is NOT NULL.
         */
        public final static Property InsertTs = new Property(21, long.class, "insertTs", false, "INSERT_TS");
    }


    /**
     * The session builds this DAO with the table's config; all behaviour comes from AbstractDao
     * plus the overrides below.
     */
    public VodTagMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing. Because _id has no AUTOINCREMENT, SQLite may hand out the id
        // of the highest deleted row again.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_TAG_MOVIE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MID\" INTEGER NOT NULL ," + // 1: mid
                "\"KID\" INTEGER NOT NULL ," + // 2: kid
                "\"PID\" INTEGER NOT NULL ," + // 3: pid
                "\"PLAY_POS\" INTEGER NOT NULL ," + // 4: playPos
                "\"VIDEO_NUM\" INTEGER NOT NULL ," + // 5: videoNum
                "\"VIDEO_TOTAL\" INTEGER NOT NULL ," + // 6: videoTotal
                "\"QUERY_KEY\" TEXT ," + // 7: queryKey
                "\"TITLE\" TEXT ," + // 8: title
                "\"SRC_TITLE\" TEXT ," + // 9: srcTitle
                "\"IMG\" TEXT ," + // 10: img
                "\"PCK_NAME\" TEXT ," + // 11: pckName
                "\"UUID\" TEXT ," + // 12: uuid
                "\"YEAR\" TEXT ," + // 13: year
                "\"CONTENT\" TEXT ," + // 14: content
                "\"DIRECTOR\" TEXT ," + // 15: director
                "\"ACTOR\" TEXT ," + // 16: actor
                "\"DESC\" TEXT ," + // 17: desc
                "\"CODE\" TEXT ," + // 18: code
                "\"BG_IMG\" TEXT ," + // 19: bgImg
                "\"SCORE\" TEXT ," + // 20: score
                "\"INSERT_TS\" INTEGER NOT NULL);"); // 21: insertTs
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing; dropping
        // removes every stored movie row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_TAG_MOVIE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VodTagMovie entity) {
        // The statement is reused from one entity to the next, so clearing first is what makes a
        // skipped null field bind as SQL NULL. Without it, a null title would keep the previous
        // entity's title.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id makes the insert take a new rowid from SQLite; in an empty table the first
        // row gets 1.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite parameters are 1-based, so each value goes to ordinal + 1: mid (ordinal 1) to
        // parameter 2, up to videoTotal (ordinal 6) at parameter 7.
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getKid());
        stmt.bindLong(4, entity.getPid());
        stmt.bindLong(5, entity.getPlayPos());
        stmt.bindLong(6, entity.getVideoNum());
        stmt.bindLong(7, entity.getVideoTotal());

        // Every text field is bound only when non-null; for example queryKey, ordinal 7, goes to
        // parameter 8 and title, ordinal 8, to parameter 9.
        String queryKey = entity.getQueryKey();
        if (queryKey != null) {
            stmt.bindString(8, queryKey);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String srcTitle = entity.getSrcTitle();
        if (srcTitle != null) {
            stmt.bindString(10, srcTitle);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(11, img);
        }

        String pckName = entity.getPckName();
        if (pckName != null) {
            stmt.bindString(12, pckName);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(13, uuid);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(14, year);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(16, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(17, actor);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(18, desc);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(19, code);
        }

        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            stmt.bindString(20, bgImg);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(21, score);
        }
        // insertTs is always bound, to parameter 22, the last of the 22 placeholders.
        stmt.bindLong(22, entity.getInsertTs());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VodTagMovie entity) {
        // This does the same bindings as the SQLiteStatement overload, through greenDAO's
        // DatabaseStatement type. Both must change together, or rows written by one path would
        // differ from rows written by the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getKid());
        stmt.bindLong(4, entity.getPid());
        stmt.bindLong(5, entity.getPlayPos());
        stmt.bindLong(6, entity.getVideoNum());
        stmt.bindLong(7, entity.getVideoTotal());

        String queryKey = entity.getQueryKey();
        if (queryKey != null) {
            stmt.bindString(8, queryKey);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String srcTitle = entity.getSrcTitle();
        if (srcTitle != null) {
            stmt.bindString(10, srcTitle);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(11, img);
        }

        String pckName = entity.getPckName();
        if (pckName != null) {
            stmt.bindString(12, pckName);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(13, uuid);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(14, year);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(16, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(17, actor);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(18, desc);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(19, code);
        }

        String bgImg = entity.getBgImg();
        if (bgImg != null) {
            stmt.bindString(20, bgImg);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(21, score);
        }
        stmt.bindLong(22, entity.getInsertTs());
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key is at column offset + 0. The offset is where this table's columns start in the
        // cursor row: 0 for a plain load, and higher when they follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final VodTagMovie readEntity(Cursor cursor, int offset) {
        // This builds a new object in constructor order. Each TEXT column is checked with isNull
        // so that SQL NULL becomes a Java null, while the NOT NULL int and long columns are read
        // directly. With offset 0, title is read from column 8.
        VodTagMovie entity = new VodTagMovie( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id,
            cursor.getInt(offset + 1), // mid,
            cursor.getInt(offset + 2), // kid,
            cursor.getInt(offset + 3), // pid,
            cursor.getInt(offset + 4), // playPos,
            cursor.getInt(offset + 5), // videoNum,
            cursor.getInt(offset + 6), // videoTotal,
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // queryKey,
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title,
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // srcTitle,
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // img,
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pckName,
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uuid,
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // year,
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // content,
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // director,
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // actor,
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // desc,
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // code,
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bgImg,
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // score,
            cursor.getLong(offset + 21) // insertTs
        );
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, VodTagMovie entity, int offset) {
        // This refills an object greenDAO already holds, in place, with the same column order as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setKid(cursor.getInt(offset + 2));
        entity.setPid(cursor.getInt(offset + 3));
        entity.setPlayPos(cursor.getInt(offset + 4));
        entity.setVideoNum(cursor.getInt(offset + 5));
        entity.setVideoTotal(cursor.getInt(offset + 6));
        entity.setQueryKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSrcTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPckName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUuid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setYear(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDirector(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setActor(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDesc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBgImg(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setScore(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setInsertTs(cursor.getLong(offset + 21));
     }

    @Override
    public final Long updateKeyAfterInsert(VodTagMovie entity, long rowId) {
        // SQLite's assigned rowid is stored back into the object, so later updates and deletes of
        // that object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final Long getKey(VodTagMovie entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasKey(VodTagMovie entity) {
        // This is false for a new object whose id is still null; greenDAO's save uses it to choose
        // insert over update.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO reload rows into existing objects through the in-place
        // readEntity.
        return true;
    }

}
