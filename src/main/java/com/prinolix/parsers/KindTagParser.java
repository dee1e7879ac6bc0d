/*
 * Turns the tag-list response into one flat list of VodTagKind rows. parse walks data.tags and,
 * for each entry, its childTags array, and parseItem maps each JSON object to a kind. Parents and
 * children share one list, with each parent's children placed right after it, and every row gets
 * type 0 and the same group.
 */
package com.prinolix.parsers;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.linklib.utils.JsonHelper;
import com.prinolix.db.datas.VodTagKind;
import com.prinolix.utils.GroupSet;

import java.util.ArrayList;
import java.util.List;

public class KindTagParser {
    private static final String TAG = "KindTagParser";

    /**
     * Returns null when "name" is empty so the caller skips that entry. "id" is read as a string
     * and run through Integer.parseInt, so a non-numeric id throws NumberFormatException out of
     * parse.
     */
    private static VodTagKind parseItem(JsonObject item){
        String name = JsonHelper.getAsString(item, "name");
        if (TextUtils.isEmpty(name)){
            return null;
        }
        VodTagKind tmp = new VodTagKind();
        tmp.setName(name);
        tmp.setTag(Integer.parseInt(JsonHelper.getAsString(item, "id")));
        tmp.setPTag(JsonHelper.getAsInt(item, "pid"));
        tmp.setSort(JsonHelper.getAsInt(item, "sort"));
        tmp.setType(0);
        tmp.setGroup(GroupSet.ALL_KIND);//非筛选条件的同一 group
        return tmp;
    }

    /**
     * Empty input or a missing tags array gives an empty list, never null. Example: tags
     * [A{childTags:[A1,A2]}, B] yields [A, A1, A2, B].
     */
    public static List<VodTagKind> parse(String data){
        if (TextUtils.isEmpty(data)){
            return new ArrayList<>();
        }

        JsonObject jdata = JsonHelper.getAsObject(JsonHelper.getAsObject(data), "data");
        JsonArray ja = JsonHelper.getAsArray(jdata, "tags");

        int count = 0;
        int childCount = 0;
        if (ja == null){
            count = 0;
        } else {
            count = ja.size();
        }

        List<VodTagKind> kinds = new ArrayList<>(count);
        VodTagKind tmp;
        for (int i = 0; i < count; i++) {
            JsonObject item = ja.get(i).getAsJsonObject();
            tmp = parseItem(item);
            if (tmp != null){
                kinds.add(tmp);
            }
            //添加子项
            JsonArray childTags = JsonHelper.getAsArray(item, "childTags");
            if (childTags == null){
                childCount = 0;
            } else {
                childCount = childTags.size();
            }
            for (int i1 = 0; i1 < childCount; i1++) {//add child tags
                JsonObject item1 = childTags.get(i1).getAsJsonObject();
                tmp = parseItem(item1);
                if (tmp != null){
                    kinds.add(tmp);
                }
            }
        }
        return kinds;
    }
}
