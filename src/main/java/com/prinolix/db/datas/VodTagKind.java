/*
 * Holds a category record: id, numeric tag, parent tag, type and sort values, a display name and
 * group, and three condition strings (field, value, operator) that are only stored and carried
 * here. The record can be sent through a Parcel; writeToParcel and the Parcel constructor must
 * keep the same field order, with the nullable id prefixed by a marker byte. Equality is decided
 * by name alone, so two instances with different ids but the same name compare equal and hash
 * alike. toString
 * prints every field for logging.
 */
package com.prinolix.db.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VodTagKind implements Parcelable{
    private Long id;
    private int tag;
    private int pTag;
    private int type;
    private int sort;
    private String name;
    private String group;
    private String conditionField;
    private String conditionValue;
    private String conditionOperator;

    /**
     * Reads in the order writeToParcel writes: the marker byte and optional long id, then tag,
     * pTag, type and sort as ints, then the five strings.
     */
    public VodTagKind(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        tag = in.readInt();
        pTag = in.readInt();
        type = in.readInt();
        sort = in.readInt();
        name = in.readString();
        group = in.readString();
        conditionField = in.readString();
        conditionValue = in.readString();
        conditionOperator = in.readString();
    }

    /**
     * Compares names only when o is a VodTagKind. "Action" against "Action" gives true even if id
     * and tag differ, and a null or empty name on this instance gives false, even when o is this
     * same object. Any other argument, null included, falls back to Object identity, which gives
     * false here.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof VodTagKind){
            // The name on o may be null; String.equals then returns false rather than throwing.
            return !TextUtils.isEmpty(name) && name.equals(((VodTagKind)o).name);
        }
        return super.equals(o);
    }

    /**
     * Follows equals: kinds with the same name hash alike.
     */
    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "VodTagKind{" +
                "id=" + id +
                ", tag=" + tag +
                ", pTag=" + pTag +
                ", type=" + type +
                ", sort=" + sort +
                ", name='" + name + '\'' +
                ", group='" + group + '\'' +
                ", conditionField='" + conditionField + '\'' +
                ", conditionValue='" + conditionValue + '\'' +
                ", conditionOperator='" + conditionOperator + '\'' +
                '}';
    }

    /**
     * The field order here is the wire format read back by the Parcel constructor, so both must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(tag);
        dest.writeInt(pTag);
        dest.writeInt(type);
        dest.writeInt(sort);
        dest.writeString(name);
        dest.writeString(group);
        dest.writeString(conditionField);
        dest.writeString(conditionValue);
        dest.writeString(conditionOperator);
    }

    public static final Creator<VodTagKind> CREATOR = new Creator<VodTagKind>() {
        @Override
        public VodTagKind createFromParcel(Parcel in) {
            return new VodTagKind(in);
        }

        @Override
        public VodTagKind[] newArray(int size) {
            return new VodTagKind[size];
        }
    };

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public VodTagKind(){
    }

    public VodTagKind(Long id, int tag, int pTag, int type, int sort, String name, String group, String conditionField, String conditionValue, String conditionOperator) {
        this.id = id;
        this.tag = tag;
        this.pTag = pTag;
        this.type = type;
        this.sort = sort;
        this.name = name;
        this.group = group;
        this.conditionField = conditionField;
        this.conditionValue = conditionValue;
        this.conditionOperator = conditionOperator;
    }

    public String getConditionField() {
        return this.conditionField;
    }

    public String getConditionOperator() {
        return this.conditionOperator;
    }

    public String getConditionValue() {
        return this.conditionValue;
    }

    public String getGroup() {
        return this.group;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getPTag() {
        return this.pTag;
    }

    public int getSort() {
        return this.sort;
    }

    public int getTag() {
        return this.tag;
    }

    public int getType() {
        return this.type;
    }

    public void setConditionField(String conField) {
        this.conditionField = conField;
    }

    public void setConditionOperator(String conOp) {
        this.conditionOperator = conOp;
    }

    public void setConditionValue(String conValue) {
        this.conditionValue = conValue;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPTag(int pTag) {
        this.pTag = pTag;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }
}
