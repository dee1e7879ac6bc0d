/*
 * Lazily created singleton over four separate database files, each wrapped in a GreenDaoDB opened
 * as soon as the instance is built: dataDB holds VodTagKind, VodTagMovie, VODTagPlayUrl and
 * VodTagSub rows, othDB holds cached play URLs, favDB holds favourites and historyDB holds
 * history. Every operation, reads included, goes through the write session. Queries take a
 * QueryBuilder from a DAO's queryBuilder(), pass conditions as qb.where(first, more...), and end
 * with list() for lists, unique() for a single row, or buildDelete() for the delete-by-query paths. Most writes
 * are followed by a detachAll() on the same member, the step the class's own clear...Cache methods
 * run.
 */
package com.prinolix.db.cls;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import android.text.TextUtils;

import com.models.vod.db.gens.VODTagPlayUrlDao;
import com.models.vod.db.gens.VodTagKindDao;
import com.models.vod.db.gens.VodTagMovieDao;
import com.models.vod.db.gens.VodTagSubDao;
import com.prinolix.db.datas.VODTagPlayUrl;
import com.prinolix.db.datas.VodTagKind;
import com.prinolix.db.datas.VodTagMovie;
import com.prinolix.db.datas.VodTagSub;

import java.util.List;

import database.DaoSession;

public class VodTagDBMgr {

    private static final String TAG = "VodTagDBMgr";

    /**
     * Every one of these initializers opens its file at construction time, because the GreenDaoDB
     * constructor opens both helper databases immediately.
     */
    private GreenDaoMovieOpCls dataDB = new GreenDaoDB("vod_tag_datas.db");

    private GreenDaoMovieOpCls othDB = new GreenDaoDB("vod_tag_oth_datas.db");

    private GreenDaoMovieOpCls favDB = new GreenDaoDB("vod_tag_fav_datas.db");

    private GreenDaoMovieOpCls historyDB = new GreenDaoDB("vod_tag_history_datas.db");

    public GreenDaoMovieOpCls getDataDB() {
        return dataDB;
    }

    /**
     * Private, so instances come only from Ins().
     */
    private VodTagDBMgr(){}

    public static volatile VodTagDBMgr ins;

    /**
     * Double-checked creation: the outer null test skips the lock once ins is set, and the inner
     * test stops two threads that both passed the outer test from each building a manager and
     * opening the four files twice.
     */
    public static VodTagDBMgr Ins(){
        if (ins == null){
            synchronized (VodTagDBMgr.class){
                if (ins == null){
                    ins = new VodTagDBMgr();
                }
            }
        }

        return ins;
    }

    public void clearKindCache(){
        // Only detaches objects; the stored kind rows remain, whereas clearKindDatas removes them.
        dataDB.getWDaoSession().getVodTagKindDao().detachAll();
    }

    public void clearKindDatas(){
        dataDB.getWDaoSession().getVodTagKindDao().deleteAll();
    }

    public void clearMoviesCache(){
        dataDB.getWDaoSession().getVodTagMovieDao().detachAll();
    }

    public void clearMoviesDatas(){
        dataDB.getWDaoSession().getVodTagMovieDao().deleteAll();
    }

    /**
     * Removes only the movie rows whose QueryKey equals queryKey, unlike the no-argument overload that
     * wipes them all, then runs the same detach step as clearMoviesCache.
     */
    public void clearMoviesDatas(String queryKey){
        QueryBuilder<VodTagMovie> qb = dataDB
                .getWDaoSession()
                .getVodTagMovieDao()
                .queryBuilder();
        WhereCondition cond = VodTagMovieDao.Properties.QueryKey.eq(queryKey);

        // No extra conditions are passed, so QueryKey is the only filter here.
        qb.where(cond);

        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        clearMoviesCache();
    }

    /**
     * @see 删除所有数据
     * @param db
     */
    public void deleteAllForDB(GreenDaoMovieOpCls db){

        // Works on any GreenDaoMovieOpCls passed in, not just the four fields, since it goes
        // through the interface's write session only.
        db.getWDaoSession().getVodTagKindDao().deleteAll();
        db.getWDaoSession().getVodTagMovieDao().deleteAll();
        db.getWDaoSession().getVODTagPlayUrlDao().deleteAll();
        DaoSession daoSession = db.getWDaoSession();

        // After the three deleteAll() calls, the session's identity scopes are cleared.
        daoSession.clear();
    }

    /**
     * The lookup in othDB comes first, so a uuid/url pair with no stored row skips both the delete
     * and the detach.
     */
    public void deleteCachePlayUrl(String uuid,String url){
        VODTagPlayUrl playUrl =
                this.queryCachePlayUrl(uuid,url);

        if (playUrl != null){
            this.othDB.getWDaoSession().getVODTagPlayUrlDao().delete(playUrl);
            this.detachCachePlayUrls();
        }
    }

    public void deleteCachePlayUrls(){
        othDB.getWDaoSession().getVODTagPlayUrlDao().deleteAll();
    }
	
	/**
	 * Resolves uuid to a row through queryFavMovie; when nothing matches, nothing is deleted.
	 */
	public void deleteFavMovie(String uuid){
        VodTagMovie favMovie = queryFavMovie(uuid);
        if (favMovie != null){
            deleteFavMovie(favMovie);
        }
    }
	
	/**
	 * Deletes the given object from favDB and then detaches favDB's movie DAO, the step every favourite
	 * write here ends with.
	 */
	public void deleteFavMovie(VodTagMovie movie){
        favDB.getWDaoSession().getVodTagMovieDao().delete(movie);
        detachFavMovies();
    }
	
	public void deleteFavMovies(){
        favDB.getWDaoSession().getVodTagMovieDao().deleteAll();
        detachFavMovies();
    }

    /**
     * Same pattern as the favourite delete, but against historyDB.
     */
    public void deleteHistoryMovie(VodTagMovie movie){
        historyDB.getWDaoSession().getVodTagMovieDao().delete(movie);
        detachHistoryMovie();
    }

    public void deleteHistoryMovies(){
        historyDB.getWDaoSession().getVodTagMovieDao().deleteAll();
        detachHistoryMovie();
    }

    /**
     * @see 移除某一个源的全部播放地址
     * @param uuid
     */
    public void deletePlayUrls(String uuid){
        // Loads all play URLs for uuid and hands that list to a single deleteInTx call; a null or
        // empty result skips both the delete and detachPlayUrls.
        List<VODTagPlayUrl> playUrls = queryPlayUrls(uuid);

        if (playUrls != null && !playUrls.isEmpty()) {

            dataDB
                    .getWDaoSession()
                    .getVODTagPlayUrlDao()
                    .deleteInTx(playUrls);

            detachPlayUrls();
        }
    }

    public void deletePlayUrls(){
        dataDB.getWDaoSession().getVODTagPlayUrlDao().deleteAll();
    }

    /**
     * @see 删除字幕
     * @param uuid
     */
    public void deleteVodTagSubs(String uuid){
        QueryBuilder<VodTagSub> qb = dataDB
                .getWDaoSession()
                .getVodTagSubDao()
                .queryBuilder();

        // A null or zero-length uuid adds no condition, which leads to the unfiltered delete noted
        // below.
        if (!TextUtils.isEmpty(uuid)) {
            WhereCondition cond1 = VodTagSubDao.Properties.Uuid.eq(uuid);

            qb.where(cond1);
        }

        /*
        * 直接删除匹配的字幕，uuid 为空时删除全部
        * */
        qb
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        deleteVodTagSubsCache();
    }

    public void deleteVodTagSubsCache(){
        dataDB.getWDaoSession().getVodTagSubDao().detachAll();
    }

    public void detachCachePlayUrls(){
        othDB.getWDaoSession().getVODTagPlayUrlDao().detachAll();
    }
	
	public void detachFavMovies(){
        favDB.getWDaoSession().getVodTagMovieDao().detachAll();
    }

    public void detachHistoryMovie(){
        historyDB.getWDaoSession().getVodTagMovieDao().detachAll();
    }

    public void detachPlayUrls(){
        dataDB.getWDaoSession().getVODTagPlayUrlDao().detachAll();
    }

    /**
     * @see 插入播放地址
     * @param playUrl
     */
    public void insertCachePlayUrl(VODTagPlayUrl playUrl){
        // Uses insertOrReplace rather than a plain insert, so storing the same row again goes
        // through the replace path.
        othDB
                .getWDaoSession()
                .getVODTagPlayUrlDao()
                .insertOrReplace(playUrl);

        detachCachePlayUrls();
    }
    /**
     * @see 保存收藏影片
     * @param favMovie
     */
    public void insertFavMovie(VodTagMovie favMovie){
        // The insert time is stamped here and overrides any value the caller set; queryFavMovies
        // orders by this InsertTs.
        favMovie.setInsertTs(System.currentTimeMillis());
        favDB.getWDaoSession().getVodTagMovieDao().insert(favMovie);
    }

    /**
     * @see 保存历史影片
     * @param historyMovie
     */
    public void insertHistoryMovie(VodTagMovie historyMovie){
        historyMovie.setInsertTs(System.currentTimeMillis());
        // History uses insertOrReplace, unlike the plain insert for favourites, so saving a movie
        // again takes the replace path with the fresh InsertTs.
        historyDB.getWDaoSession().getVodTagMovieDao().insertOrReplace(historyMovie);
    }

    /**
     * @see 插入列表项
     * @param kind
     */
    public void insertKind(VodTagKind kind){
        // Exceptions are caught and not rethrown, so a failed single insert returns normally;
        // insertKinds relies on this to continue its fallback loop.
        try {
            dataDB.getWDaoSession().getVodTagKindDao().insert(kind);
        } catch (Exception e) {
        }
    }

    /**
     * @see 插入列表
     * @param kinds
     */
    public void insertKinds(List<VodTagKind> kinds){
        // Tries the whole list in one insertInTx call first. If that throws, every kind is retried
        // individually through insertKind, whose own catch lets the loop go on. For example, with
        // 3 kinds where the batch throws because of the second, all 3 are attempted alone, and
        // only the one that fails again is dropped.
        try {
            dataDB.getWDaoSession().getVodTagKindDao().insertInTx(kinds);
        } catch (Exception e) {
            e.printStackTrace();
            // A null list gives size 0, so the fallback loop does nothing.
            int size = kinds == null ? 0 : kinds.size();
            for (int i = 0; i < size; i++){
                insertKind(kinds.get(i));
            }
        }
    }

    public void insertMovie(VodTagMovie movie){
        try {
            dataDB.getWDaoSession().getVodTagMovieDao().insert(movie);
        } catch (Exception e) {
        }
    }

    /**
     * @see 保存影片
     * @param movies
     */
    public void insertMovies(List<VodTagMovie> movies){
        // Same batch-then-one-by-one fallback as insertKinds, here with insertMovie swallowing
        // each single failure.
        try {
            dataDB.getWDaoSession().getVodTagMovieDao().insertInTx(movies);
        } catch (Exception e) {

            int size = movies == null ? 0 : movies.size();
            for (int i = 0; i < size; i++){

                insertMovie(movies.get(i));
            }

        }
    }

    public void insertPlayUrls(List<VODTagPlayUrl> playUrls){
        // There is no catch here: an exception from insertInTx reaches the caller, and
        // detachPlayUrls is skipped.
        dataDB
                .getWDaoSession()
                .getVODTagPlayUrlDao()
                .insertInTx(playUrls);

        detachPlayUrls();
    }

    /**
     * @see 插入字幕
     * @param subs
     */
    public void insertVodTagSubs(List<VodTagSub> subs){
        // deleteVodTagSubsCache sits inside the try, so it runs only if the batch insert succeeds;
        // failures are swallowed.
        try {

            dataDB
                    .getWDaoSession()
                    .getVodTagSubDao()
                    .insertInTx(subs);

            deleteVodTagSubsCache();

        } catch (Exception e) {
        }
    }

    /**
     * @see 查询播放地址
     * @param uuid
     * @return
     */
    public VODTagPlayUrl queryCachePlayUrl(String uuid, String playUrl){
        // Reads othDB, not dataDB; deleteCachePlayUrl treats a null result from this method as no
        // stored row.
        QueryBuilder<VODTagPlayUrl> qb = othDB
                .getWDaoSession()
                .getVODTagPlayUrlDao()
                .queryBuilder();
        WhereCondition cond = VODTagPlayUrlDao.Properties.Uuid.eq(uuid);
        WhereCondition cond2 = VODTagPlayUrlDao.Properties.Url.eq(playUrl);

        // The extra array carries cond2 (Url) alongside cond (Uuid).
        qb.where(cond, cond2);

        return qb.unique();
    }
	
	public VodTagMovie queryFavMovie(String uuid){

        QueryBuilder<VodTagMovie> qb = favDB
                .getWDaoSession()
                .getVodTagMovieDao()
                .queryBuilder();
        WhereCondition cond = VodTagMovieDao.Properties.Uuid.eq(uuid);

        qb.where(cond);

        // A null or empty list maps to null; if several favourites share a uuid, element 0 is
        // returned.
        List<VodTagMovie> vodTagMovies = qb.list();

        return vodTagMovies == null || vodTagMovies.isEmpty() ? null : vodTagMovies.get(0);
    }
	
	public List<VodTagMovie> queryFavMovies(){
        QueryBuilder<VodTagMovie> qb = favDB
                .getWDaoSession()
                .getVodTagMovieDao()
                .queryBuilder();

        // The order comes from the InsertTs that insertFavMovie stamps.
        qb.orderDesc(VodTagMovieDao.Properties.InsertTs);

        return qb.list();
    }

    /**
     * Same lookup as queryFavMovie, but against historyDB.
     */
    public VodTagMovie queryHistoryMovie(String uuid){
        QueryBuilder<VodTagMovie> qb = historyDB
                .getWDaoSession()
                .getVodTagMovieDao()
                .queryBuilder();
        WhereCondition cond = VodTagMovieDao.Properties.Uuid.eq(uuid);

        qb.where(cond);

        List<VodTagMovie> vodTagMovies = qb.list();

        return vodTagMovies == null || vodTagMovies.isEmpty() ? null : vodTagMovies.get(0);
    }

    public List<VodTagMovie> queryHistoryMovies(){
        QueryBuilder<VodTagMovie> qb = historyDB
                .getWDaoSession()
                .getVodTagMovieDao()
                .queryBuilder();

        // Ordered by the InsertTs that insertHistoryMovie stamps on each save.
        qb.orderDesc(VodTagMovieDao.Properties.InsertTs);

        return qb.list();
    }

    /**
     * @see 根据名称查询列表
     * @param name
     * @return
     */
    public VodTagKind queryKind(String name){
        // Matches on Name and returns the single result from unique().
        QueryBuilder<VodTagKind> qb = dataDB
                .getWDaoSession()
                .getVodTagKindDao()
                .queryBuilder();
        WhereCondition cond = VodTagKindDao.Properties.Name.eq(name);

        qb.where(cond);

        return qb.unique();
    }

    /**
     * @see 根据 tag 查询列表
     * @param tag
     * @return
     */
    public VodTagKind queryKindForTag(int tag){
        // Same as queryKind, but matching the integer Tag.
        QueryBuilder<VodTagKind> qb = dataDB
                .getWDaoSession()
                .getVodTagKindDao()
                .queryBuilder();
        WhereCondition cond = VodTagKindDao.Properties.Tag.eq(tag);

        qb.where(cond);

        return qb.unique();
    }

    /**
     * @see 查询列表
     * @return
     */
    public List<VodTagKind> queryKinds(){
        QueryBuilder<VodTagKind> qb = dataDB
                .getWDaoSession()
                .getVodTagKindDao()
                .queryBuilder();

        return qb.list();
    }

    /**
     * Returns every kind whose PTag equals pTag, as a list from list() instead of the single-row unique().
     */
    public List<VodTagKind> queryKindsForPTag(int pTag){
        QueryBuilder<VodTagKind> qb = dataDB
                .getWDaoSession()
                .getVodTagKindDao()
                .queryBuilder();
        WhereCondition cond = VodTagKindDao.Properties.PTag.eq(pTag);

        qb.where(cond);

        return qb.list();
    }

    /**
     * @see 查询影片
     * @param queryKey
     * @return
     */
    public List<VodTagMovie> queryMovies(String queryKey){
        // Any exception leads to null, so callers have to handle null as well as an empty list.
        try {
            QueryBuilder<VodTagMovie> qb = dataDB
                    .getWDaoSession()
                    .getVodTagMovieDao()
                    .queryBuilder();

            WhereCondition cond = VodTagMovieDao.Properties.QueryKey.eq(queryKey);

            qb.where(cond);

            return qb.list();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * pageNum counts from 0: pageNum 2 with pageSize 20 skips 40 matching rows and asks for 20, so
     * rows 41 to 60 come back. The offset is an int product, so very large page numbers overflow.
     */
    public List<VodTagMovie> queryMovies(String queryKey,int pageNum,int pageSize){
        try {
            QueryBuilder<VodTagMovie> qb = dataDB
                    .getWDaoSession()
                    .getVodTagMovieDao()
                    .queryBuilder();

            WhereCondition cond = VodTagMovieDao.Properties.QueryKey.eq(queryKey);

            qb.where(cond);

            // 分页：偏移量为 页码 * 每页数量，数量为每页数量
            qb.offset(pageNum * pageSize);
            qb.limit(pageSize);

            return qb.list();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * @see 根据编号查询播放地址
     * @param uuid
     * @param index
     * @return
     */
    public VODTagPlayUrl queryPlayUrl(String uuid,int index){
        // Both uuid and the integer UrlIndex go into the condition call; unique() gives the single row.
        QueryBuilder<VODTagPlayUrl> qb = dataDB
                .getWDaoSession()
                .getVODTagPlayUrlDao()
                .queryBuilder();
        WhereCondition cond = VODTagPlayUrlDao.Properties.Uuid.eq(uuid);
        WhereCondition cond2 = VODTagPlayUrlDao.Properties.UrlIndex.eq(index);

        qb.where(cond, cond2);

        return qb.unique();
    }

    /**
     * @see 查询指定源的全部播放地址
     * @param uuid
     * @return
     */
    public List<VODTagPlayUrl> queryPlayUrls(String uuid){
        QueryBuilder<VODTagPlayUrl> qb = dataDB
                .getWDaoSession()
                .getVODTagPlayUrlDao()
                .queryBuilder();
        WhereCondition cond = VODTagPlayUrlDao.Properties.Uuid.eq(uuid);

        qb.where(cond);

        return qb.list();
    }

    /**
     * @see 查询字幕
     * @param associatedNo
     * @param uuid
     * @param lang
     * @return
     */
    public VodTagSub queryVodTagSub(int associatedNo,String uuid,String lang){
        try {
            QueryBuilder<VodTagSub> qb = dataDB
                    .getWDaoSession()
                    .getVodTagSubDao()
                    .queryBuilder();
            WhereCondition cond = VodTagSubDao.Properties.AssociatedNo.eq(associatedNo);
            WhereCondition cond1 = VodTagSubDao.Properties.Uuid.eq(uuid);
            WhereCondition cond2 = VodTagSubDao.Properties.Lang.eq(lang);

            qb.where(cond, cond1, cond2);

            // get(0) on an empty result throws, and the catch turns that into null, so null means
            // either no match or a query failure.
            return qb.list().get(0);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * @see 查询关联号码 下的字幕
     * @param associatedNo
     * @return
     */
    public List<VodTagSub> queryVodTagSubs(int associatedNo,String uuid){
        // Filters on AssociatedNo and uuid, but not lang; like the other guarded queries, it
        // returns null on any exception.
        try {
            QueryBuilder<VodTagSub> qb = dataDB
                    .getWDaoSession()
                    .getVodTagSubDao()
                    .queryBuilder();
            WhereCondition cond = VodTagSubDao.Properties.AssociatedNo.eq(associatedNo);
            WhereCondition cond1 = VodTagSubDao.Properties.Uuid.eq(uuid);

            qb.where(cond, cond1);

            return qb.list();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Closes all four database files; setting ins to null makes the next Ins() build a fresh
     * manager, which opens them again. The null check on dataDB stops a second call from releasing
     * them twice.
     */
    public void release(){
        if (dataDB != null){
            dataDB.release();
            dataDB = null;
            othDB.release();
            favDB.release();
            historyDB.release();
        }

        ins = null;
    }
}
