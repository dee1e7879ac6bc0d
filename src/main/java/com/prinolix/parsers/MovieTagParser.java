/*
 * Maps the movie-list response into VodTagMovie objects. parse reads data.list and data.totalCount
 * and converts each element through parseMovie. It keeps both the list and the total in instance
 * fields, which getVodMovies and getTotalCount return afterwards; until parse runs these are null
 * and 0. parseMovie and parseItemJsonArr are static and can be used without an instance.
 */
package com.prinolix.parsers;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.Utils;
import com.utils.AppMain;
import com.prinolix.db.datas.VodTagMovie;

import java.util.ArrayList;
import java.util.List;

import app.vod.FilterState;

public class MovieTagParser extends AbsTagParser{
    private static final String TAG = "MovieTagParser";

    private List<VodTagMovie> vodMovies;
    private int totalCount;

    /**
     * Returns the data.list array unconverted, leaving each element for parseMovie.
     */
    public static JsonArray parseItemJsonArr(String data){
        JsonObject jdata = JsonHelper.getAsObject(JsonHelper.getAsObject(data), "data");
        return JsonHelper.getAsArray(jdata, "list");
    }

    /**
     * Any exception while reading, such as an element that is not an object, is caught and turned
     * into null, so one bad entry is dropped instead of ending the whole list. The trimmed name
     * fills both title and source title, and cacheKey becomes the query key of every movie from
     * this response.
     */
    public static VodTagMovie parseMovie(JsonElement json, String cacheKey){
        try {
            JsonObject item = json.getAsJsonObject();
            VodTagMovie tmp = new VodTagMovie();
            String title = JsonHelper.getAsString(item, "name").trim();
            tmp.setTitle(title);
            tmp.setSrcTitle(title);
            tmp.setMid(JsonHelper.getAsInt(item, "id", 0));
            tmp.setUuid(JsonHelper.getAsString(item, "uuid"));
            tmp.setImg(JsonHelper.getAsString(item, "img", ""));
            tmp.setBgImg(JsonHelper.getAsString(item, "bgimg", ""));

            tmp.setQueryKey(cacheKey);
            tmp.setPlayPos(-1);
            tmp.setCode(JsonHelper.getAsString(item, "code"));
            tmp.setDirector(JsonHelper.getAsString(item, "director"));
            tmp.setActor(JsonHelper.getAsString(item, "actor"));
            tmp.setContent(JsonHelper.getAsString(item, "content"));
            String year = JsonHelper.getAsString(item, "year");
            if (!TextUtils.isEmpty(year))
                year = year.split("-")[0];
            tmp.setYear(year);
            tmp.setScore(JsonHelper.getAsString(item, "score"));
            tmp.setDesc(JsonHelper.getAsString(item, "desc"));
            tmp.setVideoNum(JsonHelper.getAsInt(item, "videosNum"));
            tmp.setVideoTotal(JsonHelper.getAsInt(item, "videosTotal"));

            return tmp;
        }catch (Exception e){

        }
        return null;
    }

    /**
     * Unlike KindTagParser, empty input returns null rather than an empty list. state must be
     * non-null because its cacheKey is read, and each call replaces vodMovies and totalCount.
     */
    public List<VodTagMovie> parse(String data, FilterState state) {
        if (TextUtils.isEmpty(data)){
            return null;
        }

        JsonObject jdata = JsonHelper.getAsObject(JsonHelper.getAsObject(data), "data");
        JsonArray ja = JsonHelper.getAsArray(jdata, "list");
        totalCount = JsonHelper.getAsInt(jdata, "totalCount");

        int count = 0;
        if (ja == null){
            count = 0;
        } else {
            count = ja.size();
        }
        // The raw response is written to a file named movies.json before it is parsed.
        Utils.saveDataToSD(AppMain.ctx(), "movies.json", data);
        vodMovies = new ArrayList<>(count);
        VodTagMovie tmp;
        String cacheKey = state.cacheKey;
        for (int i = 0; i < count; i++) {
            tmp = parseMovie(ja.get(i), cacheKey);
            if (tmp != null){
                vodMovies.add(tmp);
            }
        }

        return vodMovies;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<VodTagMovie> getVodMovies() {
        return vodMovies;
    }

    public void release() {

    }
}
