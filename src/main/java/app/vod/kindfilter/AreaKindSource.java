/*
 * Builds the area tag list. The stored kind is first found by name among all kinds from
 * VodTagDBMgr, and its tag goes on an "all" entry. Then every kind whose parent tag is -1 is added
 * as a type-2 entry, with its name cut at "/" and mapped to a key through KindTagHelper. Every
 * entry uses "area" as its category name instead of the kind's name.
 */
package app.vod.kindfilter;

import android.content.Context;
import android.content.res.Resources;

import com.models.vod.datas.VodTagKindEx;
import com.newvod.dream.R;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagKind;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片分类--地域
 */

public final class AreaKindSource implements ObservableOnSubscribe<List<VodTagKindEx>> {
    public final VodTagKind kind;
    public final Context context;

    public AreaKindSource(VodTagKind kind, Context context) {
        super();
        this.kind = kind;
        this.context = context;
    }


    @Override
    public void subscribe(ObservableEmitter<List<VodTagKindEx>> emitter) {
        String kindName = kind.getName();
        VodTagDBMgr dbmgr = VodTagDBMgr.Ins();
        //获取所有分类信息
        List<VodTagKind> list = dbmgr.queryKinds();
        Resources res = context.getResources();
        // The name-matched row only supplies the tag for the "all" entry and decides whether any
        // list is built at all.
        VodTagKind kind = new VodTagKindEx();
        List<VodTagKindEx> result = new ArrayList<>();
        kind.setName(kindName);
        //获取满足名称的分类
        int index = list.indexOf(kind);
        if (index >= 0) {
            kind = list.get(index);
            //第一条为全部
            result.add(VodTagKindEx.makeTagType(kind.getTag(), 0,
                    res.getString(R.string.kind_val_all),
                    res.getString(R.string.kind_key_all), "area"));

            //过滤指定分类下的标签
            int size = list.size();
            String[] keys = KindTagHelper.kindNames(context);
            String[] values = KindTagHelper.kindValues(context);
            String name;
            for (int i = 0; i < size; i++) {
                kind = list.get(i);
                // Membership uses the fixed parent tag -1 rather than the stored kind's tag, so
                // every kind with that parent is listed whatever kind was passed in.
                if (-1 == kind.getPTag()) {
                    name = kind.getName().split("/")[0];
                    //只查找前124项，找不到时用原名称
                    String key = name;
                    // A name with no match in the first 124 values keeps itself as its key.
                    for (int j = 0; j < 124; j++) {
                        if (values[j].equals(name)) {
                            key = keys[j];
                            break;
                        }
                    }
                    result.add(VodTagKindEx.makeTagType(kind.getTag(), 2, name, key, "area"));
                }
            }
        }
        // onNext comes before onComplete; a name miss still sends an empty list.
        emitter.onNext(result);
        emitter.onComplete();
    }
}
