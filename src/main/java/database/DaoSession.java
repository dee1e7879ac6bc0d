/*
 * One session over a database: a DAO per table, each with its own identity scope; clear() empties
 * the five scopes.
 */
package database;

import com.models.vod.db.gens.TransTextItemDao;
import com.models.vod.db.gens.VODTagPlayUrlDao;
import com.models.vod.db.gens.VodTagKindDao;
import com.models.vod.db.gens.VodTagMovieDao;
import com.models.vod.db.gens.VodTagSubDao;
import com.prinolix.db.datas.VODTagPlayUrl;
import com.prinolix.db.datas.VodTagKind;
import com.prinolix.db.datas.VodTagMovie;
import com.prinolix.db.datas.VodTagSub;
import com.translate.datas.TransTextItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity table and registers each under its entity class, so the session's
 * generic entity calls find the right DAO.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig vODTagPlayUrlDaoConfig;
    private final DaoConfig vodTagKindDaoConfig;
    private final DaoConfig vodTagMovieDaoConfig;
    private final DaoConfig vodTagSubDaoConfig;
    private final DaoConfig transTextItemDaoConfig;

    private final VODTagPlayUrlDao vODTagPlayUrlDao;
    private final VodTagKindDao vodTagKindDao;
    private final VodTagMovieDao vodTagMovieDao;
    private final VodTagSubDao vodTagSubDao;
    private final TransTextItemDao transTextItemDao;

    /**
     * daoConfigMap comes from DaoMaster, which registers all five DAO classes; if one were
     * missing, get would return null and the clone below would throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each config is cloned before its identity scope is set up, so this session's entity
        // cache is its own while the master's map stays shared; newSession passes
        // IdentityScopeType.Session.
        vODTagPlayUrlDaoConfig = daoConfigMap.get(VODTagPlayUrlDao.class).clone();
        vODTagPlayUrlDaoConfig.initIdentityScope(type);
        vodTagKindDaoConfig = daoConfigMap.get(VodTagKindDao.class).clone();
        vodTagKindDaoConfig.initIdentityScope(type);
        vodTagMovieDaoConfig = daoConfigMap.get(VodTagMovieDao.class).clone();
        vodTagMovieDaoConfig.initIdentityScope(type);
        vodTagSubDaoConfig = daoConfigMap.get(VodTagSubDao.class).clone();
        vodTagSubDaoConfig.initIdentityScope(type);
        transTextItemDaoConfig = daoConfigMap.get(TransTextItemDao.class).clone();
        transTextItemDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs carry a scope, because each DAO takes its
        // config and this session when it is made.
        vODTagPlayUrlDao = new VODTagPlayUrlDao(vODTagPlayUrlDaoConfig, this);
        vodTagKindDao = new VodTagKindDao(vodTagKindDaoConfig, this);
        vodTagMovieDao = new VodTagMovieDao(vodTagMovieDaoConfig, this);
        vodTagSubDao = new VodTagSubDao(vodTagSubDaoConfig, this);
        transTextItemDao = new TransTextItemDao(transTextItemDaoConfig, this);

        // Registration links each entity class to its DAO for the session-level insert, load and
        // delete calls that come from AbstractDaoSession.
        registerDao(VODTagPlayUrl.class, vODTagPlayUrlDao);
        registerDao(VodTagKind.class, vodTagKindDao);
        registerDao(VodTagMovie.class, vodTagMovieDao);
        registerDao(VodTagSub.class, vodTagSubDao);
        registerDao(TransTextItem.class, transTextItemDao);
    }

    /**
     * Empties the five entity caches and nothing else; the database is not touched, and entities
     * loaded after this are read from it again.
     */
    public void clear() {
        vODTagPlayUrlDaoConfig.clearIdentityScope();
        vodTagKindDaoConfig.clearIdentityScope();
        vodTagMovieDaoConfig.clearIdentityScope();
        vodTagSubDaoConfig.clearIdentityScope();
        transTextItemDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO for as long as the session lives.
     */
    public VODTagPlayUrlDao getVODTagPlayUrlDao() {
        return vODTagPlayUrlDao;
    }

    public VodTagKindDao getVodTagKindDao() {
        return vodTagKindDao;
    }

    public VodTagMovieDao getVodTagMovieDao() {
        return vodTagMovieDao;
    }

    public VodTagSubDao getVodTagSubDao() {
        return vodTagSubDao;
    }

    public TransTextItemDao getTransTextItemDao() {
        return transTextItemDao;
    }
}
