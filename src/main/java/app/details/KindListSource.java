/*
 * Builds the search page's kind list and starts the first movie load. subscribe assembles an "all"
 * entry plus one entry for each kind found in the tag database, picks the entry matching the
 * fragment's kindId, creates a fresh filter state, loads the input key arrays and then emits the
 * list. accept puts that list into the kinds adapter, resets the input key list to the pinyin
 * keys, and either loads movies or writes a pending filter key into the input box. apply runs the
 * tag helper's movie scan with the current filter state and maps the result through
 * MovieImageUrlMapper.
 */
package app.details;

import android.content.res.Resources;
import android.text.TextUtils;

import app.movies.detail.SearchKindAdapter;
import auth.ActivityClassProvider;
import app.vod.FilterState;
import com.models.vod.datas.VodTagKindEx;
import com.newvod.dream.R;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagKind;
import com.prinolix.utils.KIDSet;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class KindListSource
        implements ObservableOnSubscribe, Function, Consumer
{
    public final SearchPageExFragment fragment;

    public KindListSource(SearchPageExFragment fmt)
    {
        fragment = fmt;
    }

    @Override
    public void accept(Object obj)
    {
        final List<VodTagKindEx> kinds = (List)obj;
        final SearchKindAdapter kindsAdapter = fragment.kindsAdapter;
        kindsAdapter.kinds = kinds;
        // A null list gives no selection (-1); otherwise the index that subscribe chose from
        // kindId stays selected.
        if (kinds == null) {
            kindsAdapter.selectedPosition = -1;
        }
        kindsAdapter.notifyDataSetChanged();
        // pinyinKeys must already be set, which subscribe does before it emits.
        fragment.inputListAdapter.setItems(fragment.pinyinKeys, null);
        // Load movie datas.
        if (TextUtils.isEmpty(fragment.filterKey))
            SearchPageExFragment.loadMovies(fragment, false);
        else
        {
            // A pending filter key is written into the input box instead of loading movies
            // directly, then cleared so it is used only once.
            fragment.inputEdit.setText(fragment.filterKey);
            fragment.filterKey = null;
        }
    }

    @Override
    public Object apply(Object obj)
    {
        // Reads kindsPager as built in subscribe, so subscribe must have run first; the mapper
        // completes relative image paths before the movies move on.
        return fragment.tagHelper.scanMovies(ActivityClassProvider.get(), fragment.getContext(), fragment.kindsPager).map(new MovieImageUrlMapper(this));
    }

    @Override
    public void subscribe(ObservableEmitter emitter)
    {
        List<VodTagKindEx> kinds = new ArrayList<>();
        // The "all" entry is always at index 0, which is why the kindId search starts at 1 and why
        // it is the fallback when nothing matches.
        kinds.add(VodTagKindEx.makeTagType(KIDSet.ALL_KIND, 2, fragment.getString(R.string.kind_val_all), fragment.getString(R.string.kind_key_all), "ALL_KIND"));

        final String dhY = fragment.getString(R.string.kind_val_dy);
        // Each kind is looked up by its display string, and a kind missing from the database is
        // left out, so the later entries shift down one index.
        VodTagKind dhKind = VodTagDBMgr.Ins().queryKind(dhY);
        if (dhKind != null)
            kinds.add(VodTagKindEx.makeTagType(dhKind.getTag(), 2, dhY, fragment.getString(R.string.kind_key_dy), "ALL_KIND"));

        final String dsjY = fragment.getString(R.string.kind_val_dsj);
        VodTagKind dsjKind = VodTagDBMgr.Ins().queryKind(dsjY);
        if (dsjKind != null)
            kinds.add(VodTagKindEx.makeTagType(dsjKind.getTag(), 2, dsjY, fragment.getString(R.string.kind_key_dsj), "ALL_KIND"));

        final String zyY = fragment.getString(R.string.kind_val_zy);
        VodTagKind zyKind = VodTagDBMgr.Ins().queryKind(zyY);
        if (zyKind != null)
            kinds.add(VodTagKindEx.makeTagType(zyKind.getTag(), 2, zyY, fragment.getString(R.string.kind_key_zy), "ALL_KIND"));

        final String seY = fragment.getString(R.string.kind_val_se);
        VodTagKind seKind = VodTagDBMgr.Ins().queryKind(seY);
        if (seKind != null)
            kinds.add(VodTagKindEx.makeTagType(seKind.getTag(), 2, seY, fragment.getString(R.string.kind_key_se), "ALL_KIND"));

        final String dmY = fragment.getString(R.string.kind_val_ktdm);
        VodTagKind dmKind = VodTagDBMgr.Ins().queryKind(dmY);
        if (dmKind != null)
            kinds.add(VodTagKindEx.makeTagType(dmKind.getTag(), 2, dmY, fragment.getString(R.string.kind_key_ktdm), "ALL_KIND"));

        final String jsY = fragment.getString(R.string.kind_val_js);
        VodTagKind jsKind = VodTagDBMgr.Ins().queryKind(jsY);
        if (jsKind != null)
            kinds.add(VodTagKindEx.makeTagType(jsKind.getTag(), 2, jsY, fragment.getString(R.string.kind_key_js), "ALL_KIND"));

        final String yyY = fragment.getString(R.string.kind_val_yy);
        VodTagKind yyKind = VodTagDBMgr.Ins().queryKind(yyY);
        if (yyKind != null)
            kinds.add(VodTagKindEx.makeTagType(yyKind.getTag(), 2, yyY, fragment.getString(R.string.kind_key_yy), "ALL_KIND"));

        VodTagKindEx target = null;
        // The first entry after "all" whose tag equals kindId wins; its index becomes the
        // adapter's selection and its tag is applied to the filter below.
        for (int i = 1, sz = kinds.size(); i < sz; i++)
            if (kinds.get(i).getTag() == fragment.kindId)
            {
                target = kinds.get(i);
                fragment.kindsAdapter.selectedPosition = i;
                break;
            }

        // A new FilterState replaces any earlier one, so conditions from a previous search are
        // dropped; query and pageSize are fixed values set after reset.
        fragment.kindsPager = new FilterState();
        fragment.kindsPager.reset();
        fragment.kindsPager.query = "1-1-33";
        fragment.kindsPager.pageSize = 49;

        if (target != null)
        {
            fragment.kindsPager.applyTag(target);
            target.setStatus(0);
        }
        else
        {
            // With no match the "all" entry is selected, and no tag is applied to the filter.
            target = kinds.get(0);
            fragment.kindsAdapter.selectedPosition = 0;
            target.setStatus(0);
        }
        // Focus starts on whichever kind was selected above.
        fragment.kindsAdapter.focusedPosition = fragment.kindsAdapter.selectedPosition;

        Resources res = fragment.getResources();
        // The key arrays are read before emitting because accept uses pinyinKeys straight away.
        fragment.pinyinKeys = res.getStringArray(R.array.pinyin_arr);
        fragment.zhuyinKeys = res.getStringArray(R.array.zhuyin_arr);
        fragment.zhuyinExtraKeys = res.getStringArray(R.array.zhuyin_val_arr);

        // Emission comes last, after every fragment field above is set, so accept sees a complete
        // state.
        emitter.onNext(kinds);
        emitter.onComplete();
    }
}
