/*
 * Holds a subtitle entry: a display name, language code and address tied to a title by uuid, plus
 * an associated number and a sort value, and can travel through a Parcel. writeToParcel and the
 * Parcel constructor share one field order, with the nullable id preceded by a marker byte.
 * toString lists every field for logging.
 */
package com.prinolix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class VodTagSub implements Parcelable {
    private Long id;

    private int associatedNo;

    /**
     * 顺序
     */
    private int sort;

    private String name;

    /**
     * 影片唯一标识
     */
    private String uuid;

    /**
     * 语言编码
     */
    private String lang;
    /**
     * 字幕链接
     */
    private String url;

    /**
     * Reads in writeToParcel's order: the marker byte and optional long id, associatedNo, sort,
     * then name, uuid, lang and url. Reordering either side puts values into the wrong fields, for
     * example uuid read into name.
     */
    public VodTagSub(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        associatedNo = in.readInt();
        sort = in.readInt();
        name = in.readString();
        uuid = in.readString();
        lang = in.readString();
        url = in.readString();
    }

    @Override
    public String toString() {
        return "VodTagSub{" +
                "id=" + id +
                ", associatedNo=" + associatedNo +
                ", sort=" + sort +
                ", name='" + name + '\'' +
                ", uuid='" + uuid + '\'' +
                ", lang='" + lang + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 alone for a null id, or 1 followed by the long, so a null id survives the round
        // trip instead of becoming 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(associatedNo);
        dest.writeInt(sort);
        dest.writeString(name);
        dest.writeString(uuid);
        dest.writeString(lang);
        dest.writeString(url);
    }

    public static final Creator<VodTagSub> CREATOR = new Creator<VodTagSub>() {
        @Override
        public VodTagSub createFromParcel(Parcel in) {
            return new VodTagSub(in);
        }

        @Override
        public VodTagSub[] newArray(int size) {
            return new VodTagSub[size];
        }
    };

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public VodTagSub(){

    }

    /**
     * Stores every value as given; no default sort or language is applied.
     */
    public VodTagSub(Long id, int associatedNo, int sort, String name, String uuid, String lang, String url) {
        this.id = id;
        this.associatedNo = associatedNo;
        this.sort = sort;
        this.name = name;
        this.uuid = uuid;
        this.lang = lang;
        this.url = url;
    }

    public int getAssociatedNo() {
        return this.associatedNo;
    }

    public Long getId(){
        return this.id;
    }

    public String getLang() {
        return this.lang;
    }

    public String getName() {
        return this.name;
    }

    public int getSort() {
        return this.sort;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setAssociatedNo(int associatedNo) {
        this.associatedNo = associatedNo;
    }

    public void setId(Long id){
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
