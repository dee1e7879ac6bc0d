/*
 * Builds the second-level tag list for one category. The kind given to the constructor is matched
 * by name against all kinds from VodTagDBMgr. The list then gets an "all" entry carrying the
 * matched row's tag, followed by one type-2 entry for each kind whose parent tag equals the stored
 * kind's tag. Kinds whose name carries the rbtj suffix are left out, and names are mapped to keys
 * through KindTagHelper. The list is passed to onNext and then onComplete is called.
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
 * 影片二级分类管理--影片分类管理
 */

public final class KindChildSource implements ObservableOnSubscribe<List<VodTagKindEx>> {
    public final VodTagKind kind;
    public final Context context;

    public KindChildSource(VodTagKind kind, Context context) {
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
        // The probe carries only the name, and when indexOf returns -1 nothing is added, so an
        // empty list is passed on.
        VodTagKind kind = new VodTagKindEx();
        List<VodTagKindEx> result = new ArrayList<>();
        kind.setName(kindName);
        //获取满足名称的分类
        int index = list.indexOf(kind);
        if (index >= 0) {
            kind = list.get(index);
            //第一条为全部
            result.add(VodTagKindEx.makeTagType(kind.getTag(), 0, res.getString(R.string.kind_val_all),
                    res.getString(R.string.kind_key_all), kindName));
            //过滤指定分类下的标签
            int pTag = this.kind.getTag();
            int size = list.size();

            // Kinds whose trimmed name ends with this suffix are dropped here, whereas
            // KindFilterSource moves their tag onto its second entry.
            String rbtj = res.getString(R.string.kind_rbtj_suffix);
            String[] keys = KindTagHelper.kindNames(context);
            String[] values = KindTagHelper.kindValues(context);
            String name;
            for (int i = 0; i < size; i++) {
                kind = list.get(i);
                if (pTag == kind.getPTag()) {
                    // Splitting on "/" keeps only the first part; that part is both the shown name
                    // and the text searched for a key.
                    name = kind.getName().split("/")[0];
                    if (!name.endsWith(rbtj)) {
                        //只查找前124项，找不到时用原名称
                        String key = name;
                        // If none of the first 124 values equals the name, the name itself is used
                        // as the key.
                        for (int j = 0; j < 124; j++) {
                            if (values[j].equals(name)) {
                                key = keys[j];
                                break;
                            }
                        }
                        result.add(VodTagKindEx.makeTagType(kind.getTag(), 2, name, key, kindName));
                    }
                }
            }
        }
        // onNext comes before onComplete.
        emitter.onNext(result);
        emitter.onComplete();
    }
}
