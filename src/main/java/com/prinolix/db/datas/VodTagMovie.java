/*
 * Holds a movie entry: numeric ids, play position and video counts, a query key, titles, image and
 * package names, credits, a description and its split parts, a score and an insert timestamp.
 * setDesc is the one setter with logic, filling descs by splitting the description on "/". The
 * other paths that set desc, the full constructor and the Parcel constructor, do not split it.
 * Parcel support writes every field, descs included, and reads them back in the same order, so a
 * parcelled copy keeps whatever descs held, even if it no longer matches desc.
 */
package com.prinolix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VodTagMovie implements Parcelable{

    private Long id;

    /**
     * 电影mid
     */
    private int mid;

    private int kid;

    private int pid;

    private int playPos;

    private int videoNum;

    private int videoTotal;

    /**
     * 用于查询电影的关键字
     */
    private String queryKey;

    /**
     * 电影名
     */
    private String title;

    /**
     * 原始电影名
     */
    private String srcTitle;

    private String img;

    private String pckName;

    private String uuid;

    /**
     * 年
     */
    private String year;

    private String content;
    /**
     * 导演
     */
    private String director;
    /**
     * 演员
     */
    private String actor;

    private String desc;

    private String code;

    private String bgImg;

    private String score;
    /**
     * 插入时间
     */
    private long insertTs;
    /**
     * desc split
     */
    private String[] descs;

    /**
     * Keeps descs in step only for non-empty input. "Drama/Crime" gives ["Drama", "Crime"],
     * "Drama" gives ["Drama"], and "a//b" gives ["a", "", "b"] because String.split drops only
     * trailing empty strings. A null or empty desc leaves descs holding its previous value, so
     * clearing desc this way does not clear descs.
     */
    public void setDesc(String desc){
        this.desc=desc;
        if(!TextUtils.isEmpty(desc)){
            descs=desc.split("/");
        }
    }

    /**
     * The order here is the wire format read by the Parcel constructor; a field added to one must
     * be added at the same position in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // The ints and the timestamp have no null marker, so unset values travel as 0.
        dest.writeInt(mid);
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeInt(playPos);
        dest.writeInt(videoNum);
        dest.writeInt(videoTotal);
        dest.writeString(queryKey);
        dest.writeString(title);
        dest.writeString(srcTitle);
        dest.writeString(img);
        dest.writeString(pckName);
        dest.writeString(uuid);
        dest.writeString(year);
        dest.writeString(content);
        dest.writeString(director);
        dest.writeString(actor);
        dest.writeString(desc);
        dest.writeString(code);
        dest.writeString(bgImg);
        dest.writeString(score);
        dest.writeLong(insertTs);
        // Written last, after insertTs. Parcel handles a null array, so an entry whose desc was
        // never split round-trips with descs still null.
        dest.writeStringArray(descs);
    }

    public static final Creator<VodTagMovie> CREATOR = new Creator<VodTagMovie>() {
        @Override
        public VodTagMovie createFromParcel(Parcel in) {
            return new VodTagMovie(in);
        }

        @Override
        public VodTagMovie[] newArray(int size) {
            return new VodTagMovie[size];
        }
    };

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Consumes values in the order writeToParcel produced them; a mismatch shifts every later
     * field, for example reading the title into queryKey.
     */
    public VodTagMovie(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        mid = in.readInt();
        kid = in.readInt();
        pid = in.readInt();
        playPos = in.readInt();
        videoNum = in.readInt();
        videoTotal = in.readInt();
        queryKey = in.readString();
        title = in.readString();
        srcTitle = in.readString();
        img = in.readString();
        pckName = in.readString();
        uuid = in.readString();
        year = in.readString();
        content = in.readString();
        director = in.readString();
        actor = in.readString();
        // Assigned directly rather than through setDesc, so descs is restored only from the
        // parcelled array read below.
        desc = in.readString();
        code = in.readString();
        bgImg = in.readString();
        score = in.readString();
        insertTs = in.readLong();
        // createStringArray returns a new array, or null when a null array was written.
        descs = in.createStringArray();
    }

    public VodTagMovie(){
    }

    /**
     * desc is assigned directly, so descs stays null here
     * until setDesc or setDescs is called.
     */
    public VodTagMovie(Long id, int mid, int kid, int pid, int playPos, int videoNum, int videoTotal, String queryKey, String title, String srcTitle, String img, String pckName, String uuid, String year, String content, String director, String actor, String desc, String code, String bgImg, String score, long insertTs) {
        this.id = id;
        this.mid = mid;
        this.kid = kid;
        this.pid = pid;
        this.playPos = playPos;
        this.videoNum = videoNum;
        this.videoTotal = videoTotal;
        this.queryKey = queryKey;
        this.title = title;
        this.srcTitle = srcTitle;
        this.img = img;
        this.pckName = pckName;
        this.uuid = uuid;
        this.year = year;
        this.content = content;
        this.director = director;
        this.actor = actor;
        this.desc = desc;
        this.code = code;
        this.bgImg = bgImg;
        this.score = score;
        this.insertTs = insertTs;
    }

    public String getActor() {
        return this.actor;
    }

    public String getBgImg() {
        return this.bgImg;
    }

    public String getCode() {
        return this.code;
    }

    public String getContent() {
        return this.content;
    }

    public String getDesc() {
        return this.desc;
    }

    public String[] getDescs() {
        return this.descs;
    }

    public String getDirector() {
        return this.director;
    }

    public Long getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public long getInsertTs() {
        return this.insertTs;
    }

    public int getKid() {
        return this.kid;
    }

    public int getMid() {
        return this.mid;
    }

    public String getPckName() {
        return this.pckName;
    }

    public int getPid() {
        return this.pid;
    }

    public int getPlayPos() {
        return this.playPos;
    }

    public String getQueryKey() {
        return this.queryKey;
    }

    public String getScore() {
        return this.score;
    }

    public String getSrcTitle() {
        return this.srcTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUuid() {
        return this.uuid;
    }

    public int getVideoNum() {
        return this.videoNum;
    }

    public int getVideoTotal() {
        return this.videoTotal;
    }

    public String getYear() {
        return this.year;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets the parts without touching desc, so the two can disagree; a later setDesc call with
     * non-empty text overwrites this array.
     */
    public void setDescs(String[] descs) {
        this.descs = descs;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInsertTs(long insertTs) {
        this.insertTs = insertTs;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSrcTitle(String srcTitle) {
        this.srcTitle = srcTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public void setVideoTotal(int videoTotal) {
        this.videoTotal = videoTotal;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
