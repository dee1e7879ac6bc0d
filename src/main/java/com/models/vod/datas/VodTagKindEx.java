/*
 * Editable copy of a VodTagKind that adds a display name and a two-slot status. The static
 * factories fill the base fields and put the caller's status value into this subclass's status
 * field. wrapStatus swaps the current and previous status, so calling it twice restores the
 * original pair.
 */
package com.models.vod.datas;

import androidx.annotation.NonNull;

import com.prinolix.db.datas.VodTagKind;

public class VodTagKindEx extends VodTagKind{
    public static VodTagKindEx make(VodTagKind vodTagKind, String show, int status) {
        // Copies tag, type, name, group and the three condition fields from the source. Its id,
        // pTag and sort are not carried over, and status comes from the argument.
        return make(vodTagKind.getTag(), vodTagKind.getType(), status, vodTagKind.getName(), show, vodTagKind.getGroup(),
                vodTagKind.getConditionField(), vodTagKind.getConditionValue(), vodTagKind.getConditionOperator());
    }

    public static VodTagKindEx makeTagType(int tag,int status, String name, String show, String group) {
        return make(tag, 0, status, name, show, group, null, null, null);
    }

    public static VodTagKindEx makeConditionType(int status, String name, String show, String group,
                String condField, String cond, String condOpr) {
        // Condition kinds get tag -1 and type 1, while makeTagType uses type 0 and null condition
        // fields.
        return make(-1, 1, status, name, show, group, condField, cond, condOpr);
    }

    public static VodTagKindEx make(int tag, int type, int status, String name, String show, String group,
                String condField, String cond, String opr) {
        VodTagKindEx v = new VodTagKindEx();
        v.setTag(tag);
        v.setType(type);
        v.setStatus(status);
        v.setName(name);
        v.setShowName(show);
        v.setGroup(group);
        v.setConditionField(condField);
        v.setConditionValue(cond);
        v.setConditionOperator(opr);
        return v;
    }

    private int status;
    private int oldSatus;
    private String showName;

    public VodTagKindEx() {
        // The previous status starts at 2, so after setStatus(1) the first wrapStatus gives status
        // 2 and oldSatus 1.
        oldSatus = 2;
    }

    public int getOldSatus() {
        return oldSatus;
    }

    public String getShowName() {
        return showName;
    }

    public int getStatus() {
        return status;
    }

    public void setOldSatus(int oldSatus) {
        this.oldSatus = oldSatus;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void wrapStatus() {
        int o = oldSatus;
        oldSatus = status;
        status = o;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the fields added here, not inherited ones such as tag or name.
        return "VodTagKindEx{" +
                "status=" + status +
                ", oldSatus=" + oldSatus +
                ", showName='" + showName + '\'' +
                '}';
    }
}
