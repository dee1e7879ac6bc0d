/*
 * Holds one playable address for a title, with its subtitle, display title, image, index and saved
 * playback progress, and can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor form a pair: the constructor reads the fields back in exactly the
 * order and with exactly the types they were written. CREATOR is the entry point the framework
 * uses to call that constructor, and the nullable id is carried behind a leading marker byte.
 */
package com.prinolix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class VODTagPlayUrl implements Parcelable{
    /**
     * Boxed so that it can be null; the parcel code encodes that case with a marker byte rather
     * than a sentinel number.
     */
    private Long id;
    /**
     * 播放地址
     */
    private String url;

    /**
     * 影片唯一标识
     */
    private String uuid;

    /**
     * 字幕
     */
    private String subtitle;

    /**
     * title name
     */
    private String title;

    /**
     * image url
     */
    private String imgUrl;

    private int urlIndex;

    /**
     * Last playback progress
     */
    private int playProgress;

    /**
     * Total playback length
     */
    private int playTotalProgress;

    public VODTagPlayUrl(){

    }

    /**
     * Must mirror writeToParcel field for field. Swapping or adding a read without the matching
     * write shifts every later value, for example reading url where uuid was written.
     */
    public VODTagPlayUrl(Parcel in) {
        // Marker 0 means id was null and no long follows; any other value means a long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        url = in.readString();
        uuid = in.readString();
        subtitle = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        urlIndex = in.readInt();
        playProgress = in.readInt();
        playTotalProgress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 alone for a null id, or 1 followed by the long, so the reader knows whether to
        // consume a long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(url);
        dest.writeString(uuid);
        dest.writeString(subtitle);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeInt(urlIndex);
        dest.writeInt(playProgress);
        dest.writeInt(playTotalProgress);
    }

    public VODTagPlayUrl(Long id, String url, String uuid, String subtitle, String title, String imgUrl, int urlIndex, int playProgress, int playTotalProgress) {
        this.id = id;
        this.url = url;
        this.uuid = uuid;
        this.subtitle = subtitle;
        this.title = title;
        this.imgUrl = imgUrl;
        this.urlIndex = urlIndex;
        this.playProgress = playProgress;
        this.playTotalProgress = playTotalProgress;
    }

    public static final Creator<VODTagPlayUrl> CREATOR = new Creator<VODTagPlayUrl>() {
        @Override
        public VODTagPlayUrl createFromParcel(Parcel in) {
            return new VODTagPlayUrl(in);
        }

        @Override
        public VODTagPlayUrl[] newArray(int size) {
            return new VODTagPlayUrl[size];
        }
    };

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public int getPlayTotalProgress() {
        return playTotalProgress;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public String getUuid() {
        return uuid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setPlayTotalProgress(int playTotalProgress) {
        this.playTotalProgress = playTotalProgress;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
