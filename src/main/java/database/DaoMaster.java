/*
 * Master of the five DAOs in com.models.vod.db.gens: opens a session over one database and, through
 * DevOpenHelper, creates the tables of a new file and drops and re-creates them on a schema change.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.models.vod.db.gens.TransTextItemDao;
import com.models.vod.db.gens.VODTagPlayUrlDao;
import com.models.vod.db.gens.VodTagKindDao;
import com.models.vod.db.gens.VodTagMovieDao;
import com.models.vod.db.gens.VodTagSubDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        VODTagPlayUrlDao.createTable(db, ifNotExists);
        VodTagKindDao.createTable(db, ifNotExists);
        VodTagMovieDao.createTable(db, ifNotExists);
        VodTagSubDao.createTable(db, ifNotExists);
        TransTextItemDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VODTagPlayUrlDao.dropTable(db, ifExists);
        VodTagKindDao.dropTable(db, ifExists);
        VodTagMovieDao.dropTable(db, ifExists);
        VodTagSubDao.dropTable(db, ifExists);
        TransTextItemDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(VODTagPlayUrlDao.class);
        registerDaoClass(VodTagKindDao.class);
        registerDaoClass(VodTagMovieDao.class);
        registerDaoClass(VodTagSubDao.class);
        registerDaoClass(TransTextItemDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when a database file is first made. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** Drops all tables and creates them again on a schema upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
