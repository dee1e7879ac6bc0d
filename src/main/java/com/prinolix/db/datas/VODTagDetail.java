/*
 * Plain holder for one title's detail data: text fields such as title, year, actors and image
 * addresses, page-title and subtitle-language lists, and a list of VODTagPlayUrl entries with a
 * separate count. Every setter stores its argument as given, so lists are shared by reference with
 * the caller and nothing is checked. The only derived value is isHaveSub, which is computed from
 * subLangs on each call.
 */
package com.prinolix.db.datas;

import java.util.List;

public class VODTagDetail {
    private static final String TAG="VODTagDetail";

    private List<String> pageTitles;
    private List<String> subLangs;
    private String uuid;
    private String title;
    private String language;
    private String year;
    private String area;
    private String duration;
    private String actor;
    private String director;
    private String imgUrl;
    private String bgImgUrl;
    private String content;
    /**
     * This count is stored independently of playUrls, and nothing here keeps it equal to
     * playUrls.size(), so the two can differ unless the caller sets both.
     */
    private int playUrlNum;
    private List<VODTagPlayUrl> playUrls;



    public String getActor() {
        return actor;
    }

    public String getArea() {
        return area;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDirector() {
        return director;
    }

    public String getDuration() {
        return duration;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLanguage() {
        return language;
    }

    public List<String> getPageTitles() {
        return pageTitles;
    }

    public int getPlayUrlNum() {
        return playUrlNum;
    }

    public List<VODTagPlayUrl> getPlayUrls() {
        return playUrls;
    }

    public List<String> getSubLangs() {
        return subLangs;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public String getYear() {
        return year;
    }

    /**
     * A null list and an empty list both give false, and a list with even one language code gives
     * true. It reads subLangs live, so a later setSubLangs call, or a change made through the
     * shared list, changes the answer.
     */
    public boolean isHaveSub() {
        return subLangs != null && !subLangs.isEmpty();
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPageTitles(List<String> pageTitles) {
        this.pageTitles = pageTitles;
    }

    public void setPlayUrlNum(int playUrlNum) {
        this.playUrlNum = playUrlNum;
    }

    public void setPlayUrls(List<VODTagPlayUrl> playUrls) {
        this.playUrls = playUrls;
    }

    public void setSubLangs(List<String> subLangs) {
        this.subLangs = subLangs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
