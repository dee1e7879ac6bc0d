/*
 * Builds the list of filter tags for one video category and hands it to the emitter passed to
 * subscribe. The stored kind's name is looked up among all kinds read from VodTagDBMgr. On a
 * match, the list gets an "all" entry, then the special entries from the two spec resource arrays,
 * then one entry for each kind whose parent tag equals the stored kind's tag. Display names are
 * turned into keys through KindTagHelper's parallel arrays. The list, which stays empty when no
 * name matches, is passed to onNext and then onComplete is called.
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
 * 影片分类管理
 */

public final class KindFilterSource implements ObservableOnSubscribe<List<VodTagKindEx>> {
    public final VodTagKind kind;
    public final Context context;

    public KindFilterSource(VodTagKind kind, Context context) {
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
        // A fresh VodTagKindEx holding only the name is the probe for indexOf; the variable is
        // later reused as the loop row, and it shadows the field.
        VodTagKind kind = new VodTagKindEx();
        List<VodTagKindEx> result = new ArrayList<>();

        kind.setName(kindName);
        int index = list.indexOf(kind);
        //获取满足名称的分类
        if (index >= 0) {
            kind = list.get(index);
            //第一条为全部
            result.add(VodTagKindEx.makeTagType(kind.getTag(), 0,
                    res.getString(R.string.kind_val_all),
                    res.getString(R.string.kind_key_all), kindName));

            //特殊分类标签
            String rbtj = res.getString(R.string.kind_rbtj_suffix);
            String[] specKeys = res.getStringArray(R.array.key_spec_kind_arr);
            String[] specVals = res.getStringArray(R.array.val_spec_kind_arr);
            // specKeys and specVals are read as parallel arrays and the loop length follows
            // specKeys; every special entry gets tag -1 and status 1 until a later row may overwrite
            // it.
            for (int i = 0, len = specKeys.length; i < len; i++) {
                result.add(VodTagKindEx.makeTagType(-1, 1, specVals[i], specKeys[i], kindName));
            }

            //过滤指定分类下的标签
            int pTag = this.kind.getTag();
            int size = list.size();
            // values holds display names and keys holds the matching keys at the same positions,
            // so a name found at position j takes keys[j].
            String[] keys = KindTagHelper.kindNames(context);
            String[] values = KindTagHelper.kindValues(context);
            String name;
            for (int i = 0; i < size; i++) {
                kind = list.get(i);
                // The parent tag comes from the constructor's kind through this.kind, not from the
                // row matched by name.
                if (pTag == kind.getPTag()) {
                    // Only the text before the first "/" is kept, so a name "A/B" is matched and
                    // shown as "A".
                    name = kind.getName().split("/")[0];
                    if (!name.endsWith(rbtj)) {
                        //只查找前124项，找不到时用原名称
                        String key = name;
                        for (int j = 0; j < 124; j++) {
                            if (values[j].equals(name)) {
                                key = keys[j];
                                break;
                            }
                        }
                        result.add(VodTagKindEx.makeTagType(kind.getTag(), 2, name, key, kindName));
                    } else {
                        //带该后缀的分类的标签设到第二条上
                        result.get(1).setTag(kind.getTag());
                    }
                }
            }
        }
        // The result is passed to onNext before onComplete is called, and this happens even when the
        // list is empty.
        emitter.onNext(result);
        emitter.onComplete();
    }
}
