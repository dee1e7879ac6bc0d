/*
 * Builds the year filter list. It holds an "all" entry tagged with the named kind, eighteen
 * single-year entries counting down from the current year, and one closing entry for earlier
 * years. All entries are condition types keyed by "year".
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
import java.util.Calendar;
import java.util.List;

/**
 * 影片分类-年份
 */

public final class YearKindSource implements ObservableOnSubscribe<List<VodTagKindEx>> {
    public final Context context;
    public final String kindName;

    public YearKindSource(Context context, String kindName) {
        super();
        this.context = context;
        this.kindName = kindName;
    }

    @Override
    public void subscribe(ObservableEmitter<List<VodTagKindEx>> emitter) {
        Resources res = context.getResources();
        VodTagDBMgr dbmgr = VodTagDBMgr.Ins();
        // queryKind looks the kind up by the name given to the constructor; only its tag is used,
        // and only on the "all" entry.
        VodTagKind kind = dbmgr.queryKind(kindName);
        List<VodTagKindEx> result = new ArrayList<>(20);

        //第一条为全部
        result.add(VodTagKindEx.makeTagType(kind.getTag(), 0,
                res.getString(R.string.kind_val_all),
                res.getString(R.string.kind_key_all), "year"));

        //今年逐年递减
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String val;
        // With current year Y, the loop adds Y down to Y-17, each with the comparison "eq".
        for (int i = 0; i < 18; i++) {
            val = String.valueOf(year - i);
            result.add(VodTagKindEx.makeConditionType(2, val, val, "year", "year", val, "eq"));
        }
        // Reading the last entry's name back gives Y-17, the value paired with "lt" on the entry
        // labelled by the gz string, so Y-18 and earlier fall under it.
        val = result.get(result.size() - 1).getName();

        //更早的年份
        String key = res.getString(R.string.gz);
        result.add(VodTagKindEx.makeConditionType(2, key, key, "year", "year", val, "lt"));
        // onNext comes before onComplete.
        emitter.onNext(result);
        emitter.onComplete();
    }
}
