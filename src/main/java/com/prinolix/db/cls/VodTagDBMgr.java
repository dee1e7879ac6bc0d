/*
 * Lazily created singleton over four separate database files, each wrapped in a GeenDaoDB opened
 * as soon as the instance is built: dataDB holds VodTagKind, VodTagMovie, VODTagPlayUrl and
 * VodTagSub rows, othDB holds cached play URLs, favDB holds favourites and historyDB holds
 * history. Every operation, reads included, goes through the write session. Queries take a g_2
 * from a session member's queryBuilder(), pass conditions as qb.a.a(first, extraArray), and end
 * with d() for lists, f() for a single row, or c().c() for the delete-by-query paths. Most writes
 * are followed by a detachAll() on the same member, the step the class's own clear...Cache methods
 * run.
 */
package com.prinolix.db.cls;

import a8.g_2;
import a8.i_2;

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
import java.util.Objects;

import k4.b_2;

public class VodTagDBMgr {

    private static final String TAG = "VodTagDBMgr";

    /**
     * Every one of these initializers opens its file at construction time, because the GeenDaoDB
     * constructor opens both helper databases immediately.
     */
    private GeenDaoMovieOpCls dataDB = new GeenDaoDB("vod_tag_datas.db");

    private GeenDaoMovieOpCls othDB = new GeenDaoDB("vod_tag_oth_datas.db");

    private GeenDaoMovieOpCls favDB = new GeenDaoDB("vod_tag_fav_datas.db");

    private GeenDaoMovieOpCls historyDB = new GeenDaoDB("vod_tag_history_datas.db");

    public GeenDaoMovieOpCls getDataDB() {
        return dataDB;
    }

    /**
     * Private, so instances come only from Ins().
     */
    private VodTagDBMgr(){}

    public static VodTagDBMgr ins;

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
        dataDB.getWDaoSession().g.detachAll();
    }

    public void clearKindDatas(){
        dataDB.getWDaoSession().g.deleteAll();
    }

    public void clearMoviesCache(){
        dataDB.getWDaoSession().h.detachAll();
    }

    public void clearMoviesDatas(){
        dataDB.getWDaoSession().h.deleteAll();
    }

    /**
     * Removes only the h rows whose QueryKey equals queryKey, unlike the no-argument overload that
     * wipes them all, then runs the same detach step as clearMoviesCache.
     */
    public void clearMoviesDatas(String queryKey){
        g_2<VodTagMovie> qb = dataDB
                .getWDaoSession()
                .h
                .queryBuilder();
        i_2 cond = VodTagMovieDao.Properties.QueryKey.a(queryKey);

        // No extra conditions are passed, so QueryKey is the only filter here.
        qb.a.a(cond, new i_2[0]);

        qb.c().c();
        clearMoviesCache();
    }

    /**
     * @see 删除所有数据
     * @param db
     */
    public void deleteAllForDB(GeenDaoMovieOpCls db){

        // Works on any GeenDaoMovieOpCls passed in, not just the four fields, since it goes
        // through the interface's write session only.
        db.getWDaoSession().g.deleteAll();
        db.getWDaoSession().h.deleteAll();
        db.getWDaoSession().f.deleteAll();
        b_2 daoSession = db.getWDaoSession();

        // After the three deleteAll() calls, a() is invoked on session members a through e in
        // order.
        daoSession.a.a();
        daoSession.b.a();
        daoSession.c.a();
        daoSession.d.a();
        daoSession.e.a();
    }

    /**
     * The lookup in othDB comes first, so a uuid/url pair with no stored row skips both the delete
     * and the detach.
     */
    public void deleteCachePlayUrl(String uuid,String url){
        VODTagPlayUrl playUrl =
                this.queryCachePlayUrl(uuid,url);

        if (playUrl != null){
            this.othDB.getWDaoSession().f.delete(playUrl);
            this.detachCachePlayUrls();
        }
    }

    public void deleteCachePlayUrls(){
        othDB.getWDaoSession().f.deleteAll();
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
	 * Deletes the given object from favDB and then detaches favDB's h, the step every favourite
	 * write here ends with.
	 */
	public void deleteFavMovie(VodTagMovie movie){
        favDB.getWDaoSession().h.delete(movie);
        detachFavMovies();
    }
	
	public void deleteFavMovies(){
        favDB.getWDaoSession().h.deleteAll();
        detachFavMovies();
    }

    /**
     * Same pattern as the favourite delete, but against historyDB.
     */
    public void deleteHistoryMovie(VodTagMovie movie){
        historyDB.getWDaoSession().h.delete(movie);
        detachHistoryMovie();
    }

    public void deleteHistoryMovies(){
        historyDB.getWDaoSession().h.deleteAll();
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
                    .f
                    .deleteInTx(playUrls);

            detachPlayUrls();
        }
    }

    public void deletePlayUrls(){
        dataDB.getWDaoSession().f.deleteAll();
    }

    /**
     * @see 删除字幕
     * @param uuid
     */
    public void deleteVodTagSubs(String uuid){
        g_2<VodTagSub> qb = dataDB
                .getWDaoSession()
                .i
                .queryBuilder();

        // A null or zero-length uuid adds no condition, which leads to the unfiltered delete noted
        // below.
        if (!TextUtils.isEmpty(uuid)) {
            i_2 cond1 = VodTagSubDao.Properties.Uuid.a(uuid);

            qb.a.a(cond1, new i_2[0]);
        }

        /*
        * 直接删除匹配的字幕，uuid 为空时删除全部
        * */
        qb
                .c()
                .c();
        deleteVodTagSubsCache();
    }

    public void deleteVodTagSubsCache(){
        dataDB.getWDaoSession().f.detachAll();
    }

    public void detachCachePlayUrls(){
        othDB.getWDaoSession().f.detachAll();
    }
	
	public void detachFavMovies(){
        favDB.getWDaoSession().h.detachAll();
    }

    public void detachHistoryMovie(){
        historyDB.getWDaoSession().h.detachAll();
    }

    public void detachPlayUrls(){
        dataDB.getWDaoSession().f.detachAll();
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
                .f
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
        favDB.getWDaoSession().h.insert(favMovie);
    }

    /**
     * @see 保存历史影片
     * @param historyMovie
     */
    public void insertHistoryMovie(VodTagMovie historyMovie){
        historyMovie.setInsertTs(System.currentTimeMillis());
        // History uses insertOrReplace, unlike the plain insert for favourites, so saving a movie
        // again takes the replace path with the fresh InsertTs.
        historyDB.getWDaoSession().h.insertOrReplace(historyMovie);
    }

    /**
     * @see 插入列表项
     * @param kind
     */
    public void insertKind(VodTagKind kind){
        // Exceptions are caught and not rethrown, so a failed single insert returns normally;
        // insertKinds relies on this to continue its fallback loop.
        try {
            dataDB.getWDaoSession().g.insert(kind);
        } catch (Exception e) {
            Objects.toString(kind);
            e.getMessage();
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
            dataDB.getWDaoSession().g.insertInTx(kinds);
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
            dataDB.getWDaoSession().h.insert(movie);
        } catch (Exception e) {
            Objects.toString(movie);
            e.getMessage();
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
            dataDB.getWDaoSession().h.insertInTx(movies);
        } catch (Exception e) {

            e.getMessage();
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
                .f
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
                    .i
                    .insertInTx(subs);

            deleteVodTagSubsCache();

        } catch (Exception e) {
            e.getMessage();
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
        g_2<VODTagPlayUrl> qb = othDB
                .getWDaoSession()
                .f
                .queryBuilder();
        i_2 cond = VODTagPlayUrlDao.Properties.Uuid.a(uuid);
        i_2 cond2 = VODTagPlayUrlDao.Properties.Url.a(playUrl);

        // The extra array carries cond2 (Url) alongside cond (Uuid).
        qb.a.a(cond, new i_2[]{cond2});

        return qb.f();
    }
	
	public VodTagMovie queryFavMovie(String uuid){

        g_2<VodTagMovie> qb = favDB
                .getWDaoSession()
                .h
                .queryBuilder();
        i_2 cond = VodTagMovieDao.Properties.Uuid.a(uuid);

        qb.a.a(cond, new i_2[0]);

        // A null or empty list maps to null; if several favourites share a uuid, element 0 is
        // returned.
        List<VodTagMovie> vodTagMovies = qb.d();

        return vodTagMovies == null || vodTagMovies.isEmpty() ? null : vodTagMovies.get(0);
    }
	
	public List<VodTagMovie> queryFavMovies(){
        g_2<VodTagMovie> qb = favDB
                .getWDaoSession()
                .h
                .queryBuilder();

        // The order comes from the InsertTs that insertFavMovie stamps.
        qb.e(VodTagMovieDao.Properties.InsertTs);

        return qb.d();
    }

    /**
     * Same lookup as queryFavMovie, but against historyDB.
     */
    public VodTagMovie queryHistoryMovie(String uuid){
        g_2<VodTagMovie> qb = historyDB
                .getWDaoSession()
                .h
                .queryBuilder();
        i_2 cond = VodTagMovieDao.Properties.Uuid.a(uuid);

        qb.a.a(cond, new i_2[0]);

        List<VodTagMovie> vodTagMovies = qb.d();

        return vodTagMovies == null || vodTagMovies.isEmpty() ? null : vodTagMovies.get(0);
    }

    public List<VodTagMovie> queryHistoryMovies(){
        g_2<VodTagMovie> qb = historyDB
                .getWDaoSession()
                .h
                .queryBuilder();

        // Ordered by the InsertTs that insertHistoryMovie stamps on each save.
        qb.e(VodTagMovieDao.Properties.InsertTs);

        return qb.d();
    }

    /**
     * @see 根据名称查询列表
     * @param name
     * @return
     */
    public VodTagKind queryKind(String name){
        // Matches on Name and returns the single result from f().
        g_2<VodTagKind> qb = dataDB
                .getWDaoSession()
                .g
                .queryBuilder();
        i_2 cond = VodTagKindDao.Properties.Name.a(name);

        qb.a.a(cond, new i_2[0]);

        return qb.f();
    }

    /**
     * @see 根据 tag 查询列表
     * @param tag
     * @return
     */
    public VodTagKind queryKindForTag(int tag){
        // Same as queryKind, but matching the integer Tag.
        g_2<VodTagKind> qb = dataDB
                .getWDaoSession()
                .g
                .queryBuilder();
        i_2 cond = VodTagKindDao.Properties.Tag.a(tag);

        qb.a.a(cond, new i_2[0]);

        return qb.f();
    }

    /**
     * @see 查询列表
     * @return
     */
    public List<VodTagKind> queryKinds(){
        g_2<VodTagKind> qb = dataDB
                .getWDaoSession()
                .g
                .queryBuilder();

        return qb.d();
    }

    /**
     * Returns every kind whose PTag equals pTag, as a list from d() instead of the single-row f().
     */
    public List<VodTagKind> queryKindsForPTag(int pTag){
        g_2<VodTagKind> qb = dataDB
                .getWDaoSession()
                .g
                .queryBuilder();
        i_2 cond = VodTagKindDao.Properties.PTag.a(pTag);

        qb.a.a(cond, new i_2[0]);

        return qb.d();
    }

    /**
     * @see 查询影片
     * @param queryKey
     * @return
     */
    public List<VodTagMovie> queryMovies(String queryKey){
        // Any exception leads to null, so callers have to handle null as well as an empty list.
        try {
            g_2<VodTagMovie> qb = dataDB
                    .getWDaoSession()
                    .h
                    .queryBuilder();

            i_2 cond = VodTagMovieDao.Properties.QueryKey.a(queryKey);

            qb.a.a(cond, new i_2[0]);

            return qb.d();
        } catch (Exception e) {
            e.getMessage();
        }

        return null;
    }

    /**
     * pageNum counts from 0: pageNum 2 with pageSize 20 skips 40 matching rows and asks for 20, so
     * rows 41 to 60 come back. The offset is an int product, so very large page numbers overflow.
     */
    public List<VodTagMovie> queryMovies(String queryKey,int pageNum,int pageSize){
        try {
            g_2<VodTagMovie> qb = dataDB
                    .getWDaoSession()
                    .h
                    .queryBuilder();

            i_2 cond = VodTagMovieDao.Properties.QueryKey.a(queryKey);

            qb.a.a(cond, new i_2[0]);

            // 分页：偏移量为 页码 * 每页数量，数量为每页数量
            qb.g = pageNum * pageSize;
            qb.f = pageSize;

            return qb.d();
        } catch (Exception e) {
            e.getMessage();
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
        // Both uuid and the integer UrlIndex go into the condition call; f() gives the single row.
        g_2<VODTagPlayUrl> qb = dataDB
                .getWDaoSession()
                .f
                .queryBuilder();
        i_2 cond = VODTagPlayUrlDao.Properties.Uuid.a(uuid);
        i_2 cond2 = VODTagPlayUrlDao.Properties.UrlIndex.a(index);

        qb.a.a(cond, new i_2[]{cond2});

        return qb.f();
    }

    /**
     * @see 查询指定源的全部播放地址
     * @param uuid
     * @return
     */
    public List<VODTagPlayUrl> queryPlayUrls(String uuid){
        g_2<VODTagPlayUrl> qb = dataDB
                .getWDaoSession()
                .f
                .queryBuilder();
        i_2 cond = VODTagPlayUrlDao.Properties.Uuid.a(uuid);

        qb.a.a(cond, new i_2[0]);

        return qb.d();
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
            g_2<VodTagSub> qb = dataDB
                    .getWDaoSession()
                    .i
                    .queryBuilder();
            i_2 cond = VodTagSubDao.Properties.AssociatedNo.a(associatedNo);
            i_2 cond1 = VodTagSubDao.Properties.Uuid.a(uuid);
            i_2 cond2 = VodTagSubDao.Properties.Lang.a(lang);

            qb.a.a(cond, new i_2[]{cond1, cond2});

            // get(0) on an empty result throws, and the catch turns that into null, so null means
            // either no match or a query failure.
            return qb.d().get(0);
        } catch (Exception e) {
            e.getMessage();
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
            g_2<VodTagSub> qb = dataDB
                    .getWDaoSession()
                    .i
                    .queryBuilder();
            i_2 cond = VodTagSubDao.Properties.AssociatedNo.a(associatedNo);
            i_2 cond1 = VodTagSubDao.Properties.Uuid.a(uuid);

            qb.a.a(cond, new i_2[]{cond1});

            return qb.d();
        } catch (Exception e) {
            e.getMessage();
        }

        return null;
    }

    /**
     * Setting ins to null makes the next Ins() build a fresh manager, which opens all four
     * database files again. The null check on dataDB stops a second call from releasing null.
     */
    public void release(){
        if (dataDB != null){
            dataDB.release();
            dataDB = null;
        }

        ins = null;
    }
}
