/*
 * Builds streams that load movie lists, movie details, play links and tag kinds, plus a
 * download-speed readout. Most bodies follow one path: they get raw server text from VodTagFuns,
 * parse it with KindTagParser, MovieTagParser or inline JSON code, store the result through the
 * VodTagDBMgr singleton, and then hand it to the emitter. Streams that reach the server carry a
 * RetryWithDelay, and every stream is finished with subscribeOn(Schedulers.io()). scanMovies reads the database first
 * and falls back to scanMoviesFromSer only when nothing is stored for the filter's key.
 */
package com.prinolix.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.Utils;
import com.prinolix.cls.VodTagFuns;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VODTagDetail;
import com.prinolix.db.datas.VODTagPlayUrl;
import com.prinolix.db.datas.VodTagKind;
import com.prinolix.db.datas.VodTagMovie;
import com.prinolix.db.datas.VodTagSub;
import com.prinolix.parsers.KindTagParser;
import com.prinolix.parsers.MovieTagParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.vod.FilterState;

import auth.ActivityClassProvider;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class VodTagHelper {
    private static final String TAG = "VodTagHelper";

    private String salt = "REPLACE_WITH_SALT";//initial
    /**
     * 请求资源列表
     */
    private Observable<List<VodTagMovie>> scanMoviesFromSer(ActivityClassProvider actCls, Context context, FilterState cfg) {
        return Observable.create(new ObservableOnSubscribe<List<VodTagMovie>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VodTagMovie>> emitter) {
                VodTagDBMgr dbMgr = VodTagDBMgr.Ins();
                List<VodTagMovie> movies = null;
                // A dirty filter starts over: movies stored under cfg.cacheKey are removed and the
                // paging fields reset before the new page is fetched and inserted.
                if (cfg.dirty){
                    dbMgr.clearMoviesDatas(cfg.cacheKey);
                    cfg.pageState = 1;
                    cfg.pageCount = 0;
                    cfg.currentPage = 0;
                }
                String moviesDatas = VodTagFuns.getListRawDatas(cfg);
                // The raw response is written to a file before the emptiness check, so an empty
                // reply is saved too.
                Utils.saveFileContentForPath("/sdcard/vod_tags_movies.txt", moviesDatas);
                MovieTagParser parser = new MovieTagParser();
                if (!TextUtils.isEmpty(moviesDatas)) {//success
                    movies = parser.parse(moviesDatas, cfg);
                    dbMgr.insertMovies(movies);
                    // currentPage is set from the response's totalCount, not from a page number.
                    cfg.setCurrentPage(parser.getTotalCount());
                    // The list is handed over only while emitter.isDisposed() returns false.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(movies);
                        emitter.onComplete();
                    }
                }else {
                    // parse never ran on this path, so getTotalCount returns its initial 0.
                    cfg.setCurrentPage(parser.getTotalCount());
                    if (!emitter.isDisposed()) {
                        Throwable throwable = new Throwable();
                        emitter.onError(throwable);
                    }
                }
            }
        }).retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io());
    }

    //scan movie
    public Observable<List<VodTagMovie>> scanMovies(final ActivityClassProvider actCls, final Context context, final FilterState cfg){
        return Observable.create(new ObservableOnSubscribe<List<VodTagMovie>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VodTagMovie>> e) {
                String cacheKey = cfg.buildCacheKey();
                VodTagDBMgr dbMgr = VodTagDBMgr.Ins();
                // The lookup uses the key from buildCacheKey, while movies fetched from the server
                // are stored with cfg.cacheKey as their query key through MovieTagParser.
                List<VodTagMovie> movies = dbMgr.queryMovies(cacheKey, 0, 0);
                e.onNext(movies);
            }
        }).flatMap(new Function<List<VodTagMovie>, ObservableSource<List<VodTagMovie>>>() {
            @Override
            public ObservableSource<List<VodTagMovie>> apply(List<VodTagMovie> vodTagMovies) {
                // An empty database result switches to the server stream; otherwise the stored
                // list is wrapped with Observable.just.
                if (vodTagMovies.isEmpty()) {//request for server
                    return scanMoviesFromSer(actCls, context, cfg);
                }
                return Observable.just(vodTagMovies);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<VODTagPlayUrl> scanPlayUrl(final VodTagMovie movie){
        return Observable.create(new ObservableOnSubscribe<VODTagPlayUrl>() {
            @Override
            public void subscribe(ObservableEmitter<VODTagPlayUrl> e) {
                VodTagDBMgr dbMgr = VodTagDBMgr.Ins();
                // Finds the stored link for the movie's uuid and current play position. Then it
                // looks for a cached entry with the same uuid and url, and when one exists its
                // play progress is copied onto the result.
                VODTagPlayUrl item = dbMgr.queryPlayUrl(movie.getUuid(), movie.getPlayPos());

                VODTagPlayUrl playUrl = dbMgr.queryCachePlayUrl(item.getUuid(), item.getUrl());
                if (playUrl != null){
                    item.setPlayProgress(playUrl.getPlayProgress());
                }
                e.onNext(item);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<String> scanMediaStreamSpeed(){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws InterruptedException {
                StringBuilder sb = new StringBuilder();

                long lastTimeRecv = 0;
                long lastTime = 0;
                // Reads the device-wide received-byte counter and emits a speed text about once a
                // second until e.isDisposed() returns true.
                while (!e.isDisposed()){
                    long timeRecv = TrafficStats.getTotalRxBytes();
                    long time = System.currentTimeMillis();
                    // When no new bytes arrived the speed computes to zero; only a counter that
                    // went backwards keeps the previous text.
                    long recv = timeRecv - lastTimeRecv;
                    if (recv >= 0){
                        long pastTime = time - lastTime;
                        if (pastTime != 0){
                            sb.setLength(0);
                            // Bytes are scaled to a second before dividing by the elapsed time.
                            // Example: 2,048,000 bytes in 1000 ms gives 2048000*1000/1000/1024 = 2000,
                            // shown as 2000/1024.0 = "1.95MB/S"; 512,000 bytes in 1000 ms gives
                            // 500, shown as "500KB/S".
                            long speed = recv * 1000 / pastTime / 1024;
                            if (speed >= 1000) {
                                DecimalFormat format = new DecimalFormat("#.##");
                                String speedMot = format.format(speed / 1024.0);
                                sb.append(speedMot).append("MB/S");
                            }else {
                                sb.append(speed+"KB/S");
                            }
                        }
                    }
                    e.onNext(sb.toString());
                    Thread.sleep(1000);
                    // The previous values are taken from readings made before the sleep, so the
                    // next delta spans the sleep plus the loop time.
                    lastTimeRecv = timeRecv;
                    lastTime = time;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 扫描电影详情
     */
    public Observable<VODTagDetail> scanVODTagDetail(final ActivityClassProvider actCls, final VodTagMovie movie, final FilterState cfg){
        return Observable.create(new ObservableOnSubscribe<VODTagDetail>() {
            @Override
            public void subscribe(ObservableEmitter<VODTagDetail> emitter) {
                VodTagDBMgr dbMgr = VodTagDBMgr.Ins();
                // Stored play links and subtitles for this movie are deleted before the fetch, so
                // they stay deleted if the fetch fails.
                dbMgr.deletePlayUrls(movie.getUuid());
                dbMgr.deleteVodTagSubs(movie.getUuid());
                String vodDetailJson = VodTagFuns.getVideosRawDatas(cfg, movie.getUuid());
                // An empty response, like an empty or missing video array below, ends with a
                // Throwable carrying an empty message, passed to emitter.onError.
                if (TextUtils.isEmpty(vodDetailJson)){
                    if (!emitter.isDisposed()) {
                        Throwable throwable = new Throwable("");
                        emitter.onError(throwable);
                    }
                    return;
                }
                Utils.saveFileContentForPath("/sdcard/vod_tags_details.txt", vodDetailJson);
                JsonObject jdata = JsonHelper.getAsObject(JsonHelper.getAsObject(vodDetailJson), "data");
                JsonArray vodArr = JsonHelper.getAsArray(jdata, "video");
                if (vodArr == null || vodArr.isEmpty()){
                    if (!emitter.isDisposed()) {
                        Throwable throwable = new Throwable("");
                        emitter.onError(throwable);
                    }
                    return;
                }

                // Only the first entry of data.video is used.
                JsonObject obj = vodArr.get(0).getAsJsonObject();

                VODTagDetail vodDetail = new VODTagDetail();
                vodDetail.setTitle(JsonHelper.getAsString(obj, "name"));
                vodDetail.setContent(JsonHelper.getAsString(obj, "content"));
                vodDetail.setImgUrl(JsonHelper.getAsString(obj, "img"));
                vodDetail.setBgImgUrl(JsonHelper.getAsString(obj, "bgimg"));
                vodDetail.setDirector(JsonHelper.getAsString(obj, "director"));
                vodDetail.setActor(JsonHelper.getAsString(obj, "actor"));

                String year = JsonHelper.getAsString(obj, "year");
                if (!TextUtils.isEmpty(year))
                    year = year.split("-")[0];
                vodDetail.setYear(year);
                //set play url list
                String uuid = JsonHelper.getAsString(obj, "uuid");
                JsonArray ja = JsonHelper.getAsArray(obj, "videoPath");
                int ji = 0;
                int jiNum = 0;
                if (ja == null){
                    jiNum = 0;
                } else {
                    jiNum = ja.size();
                }
                List<VODTagPlayUrl> playUrls = new ArrayList<>(jiNum);
                Pattern subUrlPat = Pattern.compile("\\\"(subtitlesPath.*?)\\\":");
                //parse subtitles
                List<VodTagSub> allSubs = new ArrayList<>();
                List<String> subTitleLangs = new ArrayList<>();
                // Subtitle keys are found by scanning the whole raw text for quoted names that
                // begin with subtitlesPath; the last group is the name without quotes. Each name
                // is then looked up on obj, and one that is absent there or has an empty array is
                // skipped.
                Matcher match = subUrlPat.matcher(vodDetailJson);
                VodTagSub tmpSub;
                while (match.find()) {
                    String key = match.group(match.groupCount());
                    JsonArray subArr = JsonHelper.getAsArray(obj, key);
                    int subCount = 0;
                    if (subArr == null){
                        subCount = 0;
                    } else {
                        subCount = subArr.size();
                    }
                    if (subCount <= 0) continue;
                    int keyLen = key.length();
                    String lang = null;
                    if (keyLen >= 2){
                        // The language is the key's last two characters: zh becomes zh-CN, tw
                        // becomes zh-TW, and any other pair is kept as it is. Each language enters
                        // subTitleLangs once.
                        lang = key.substring(keyLen-2, keyLen);
                    }
                    if (TextUtils.isEmpty(lang)){
                        continue;
                    }
                    if (lang.equalsIgnoreCase("zh")){
                        lang = "zh-CN";
                    }else if (lang.equalsIgnoreCase("tw")){
                        lang = "zh-TW";
                    }
                    if (!subTitleLangs.contains(lang)){
                        subTitleLangs.add(lang);
                    }
                    for (int l = 0; l < subCount; l++) {
                        // For a path such as a/b/3/x.vtt, the second-to-last segment, 3, becomes
                        // the associated number. A path with no slash is skipped, and a
                        // non-numeric segment throws NumberFormatException.
                        String[] pathArr = subArr.get(l).getAsString().trim().split("/");
                        int dataStartPos = pathArr.length - 2;
                        if (dataStartPos >= 0) {
                            tmpSub = new VodTagSub();
                            tmpSub.setAssociatedNo(Integer.parseInt(pathArr[dataStartPos]));
                            tmpSub.setUrl(subArr.get(l).getAsString().trim());
                            tmpSub.setLang(lang);
                            tmpSub.setUuid(uuid);
                            allSubs.add(tmpSub);
                        }
                    }

                }
                //save subtitles
                dbMgr.insertVodTagSubs(allSubs);
                vodDetail.setSubLangs(subTitleLangs);//subtitle languages

                VODTagPlayUrl playUrl;
                for(; ji < jiNum; ji++){
                    // Each entry has the form url#title: u#EP1 gives url u and title EP1, and an
                    // entry without # sets only the url. The entry's position in the array becomes
                    // its url index.
                    String[] subStr = ja.get(ji).getAsString().split("#");
                    playUrl = new VODTagPlayUrl();
                    playUrl.setUrl(subStr[0]);
                    if (subStr.length >= 2){
                        playUrl.setTitle(subStr[1]);
                    }
                    playUrl.setUrlIndex(ji);
                    playUrl.setPlayProgress(0);
                    playUrl.setPlayTotalProgress(0);
                    playUrl.setUuid(uuid);
                    playUrls.add(playUrl);
                }
                // Play links are inserted, with progress starting at 0, before the detail is
                // emitted.
                dbMgr.insertPlayUrls(playUrls);

                vodDetail.setPlayUrlNum(playUrls.size());
                vodDetail.setPlayUrls(playUrls);
                emitter.onNext(vodDetail);
                emitter.onComplete();
            }
        }).retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io());
    }

    public Observable<Boolean> scanKinds(final ActivityClassProvider actCls, final Context context,
                                  final FilterState cfg, final boolean forceServer){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // Without an activity the body calls e.onComplete() and returns before touching the
                // database.
                if (actCls == null){
                    e.onComplete();
                    return;
                }
                VodTagDBMgr dbMgr = VodTagDBMgr.Ins();
                List<VodTagKind> kinds = dbMgr.queryKinds();
                // Kinds are fetched from the server when the table is empty or forceServer is set,
                // and both kind stores are cleared first. When stored kinds exist and forceServer
                // is false, true is emitted at once.
                if (kinds == null || kinds.isEmpty() || forceServer){
                    dbMgr.clearKindDatas();
                    dbMgr.clearKindCache();
                    String kindDatas = VodTagFuns.getTagsRawDatas(cfg);
                    Utils.saveFileContentForPath("/sdcard/vod_tags.txt", kindDatas);
                    kinds = KindTagParser.parse(kindDatas);
                    // KindTagParser never returns null, so an empty list covers both an empty
                    // response and a response with no tags.
                    if (!kinds.isEmpty()) {
                        dbMgr.insertKinds(kinds);
                        e.onNext(true);
                        e.onComplete();
                    }else {
                        Throwable throwable = new Throwable();
                        e.onError(throwable);
                    }
                } else {
                    e.onNext(true);
                    e.onComplete();
                }
            }
        }).retryWhen(new RetryWithDelay()).subscribeOn(Schedulers.io());
    }

    public Observable<Boolean> init(){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                VodTagDBMgr dbMgr = VodTagDBMgr.Ins();
                // Deletes everything in the data database, then emits true.
                dbMgr.deleteAllForDB(dbMgr.getDataDB());
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 生成绝对地址
     */
    public String makeAbsUrl(String srv, String url){
        // Joins srv and url when both are non-empty and url does not start with http: srv with
        // a.jpg or with /a.jpg both give srv/a.jpg. A url starting with http, or an empty
        // argument, comes back unchanged. A trailing slash on srv is kept, which gives a double
        // slash.
        if (!TextUtils.isEmpty(srv) && !TextUtils.isEmpty(url) && !url.startsWith("http")){
            if (!url.startsWith("/")){
                url = "/"+url;
            }
            url = srv + url;
        }
        return url;
    }

    public void release(){

    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
