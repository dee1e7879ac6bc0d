/*
 * Prepares and reports a VoiceResultFragment search. For a first page, subscribe turns the
 * query into LIKE conditions and a name-length order on the pager; a further page leaves the
 * pager untouched. Both cases then pass an empty list to the emitter's onNext. accept is the error
 * path: it empties resultAdapter, hides loadingBar, shows the query with the adapter count in
 * tipsText, and disposes the load.
 */
package app.details;

import android.view.View;

import com.github.promeg.pinyinhelper.Pinyin;
import com.newvod.dream.R;
import com.prinolix.db.datas.VodTagMovie;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchSubscriber implements Consumer<Throwable>, ObservableOnSubscribe<List<VodTagMovie>> {
    public final VoiceResultFragment fragment;
    public final boolean append;

    public SearchSubscriber(VoiceResultFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void accept(Throwable throwable) {
        if (this.fragment.resultAdapter != null) {
            this.fragment.resultAdapter.setMovies(null, this.append);
        }

        if (this.fragment.loadingBar != null) {
            this.fragment.loadingBar.setVisibility(View.GONE);
        }

        if (this.fragment.tipsText != null) {
            this.fragment.tipsText.setText(this.fragment.getString(R.string.voice_result_title_fmt,
                    new Object[]{this.fragment.query.get(), this.fragment.resultAdapter.getCount()}));
        }

        if (this.fragment.loadDisposable != null) {
            this.fragment.loadDisposable.dispose();
            this.fragment.loadDisposable = null;
        }
    }

    @Override
    public void subscribe(ObservableEmitter<List<VodTagMovie>> emitter) {
        if (!this.append) {
            // Traditional characters are converted to simplified before matching, so both
            // conditions below use the simplified form.
            String simpQuery = ChineseConverter.convert(this.fragment.query.get(),
                    ConversionType.T2S, this.fragment.getContext());

            StringBuilder query = new StringBuilder();
            for (Character ch : simpQuery.toCharArray()) {
                // Each character in the range U+4E00 to U+9FA5 becomes its pinyin plus a space,
                // and anything else is copied unchanged. A query with no such characters therefore
                // yields the same string.
                boolean isChinese = ch >= 0x4E00 && ch <= 0x9FA5;
                if (isChinese) {
                    String pinYin = Pinyin.toPinyin(String.valueOf(ch), "");
                    query.append(pinYin).append(" ");
                } else {
                    query.append(ch);
                }
            }

            String pinYinQuery = query.toString();

            String curField;
            // A one-character query searches search_name when it is a CJK character and name
            // otherwise; longer queries search search_name_director_actor.
            if (simpQuery.length() == 1) {
                Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
                Matcher match = chinesePattern.matcher(simpQuery);
                boolean isChineseName = match.find();
                curField = isChineseName ? "search_name" : "name";
            } else {
                curField = "search_name_director_actor";
            }

            // Condition "1" matches the simplified text anywhere in the field; condition "3"
            // matches the pinyin form preceded by a space.
            this.fragment.pager.putLikeCondition("1", curField, "%" + simpQuery + "%");
            this.fragment.pager.putLikeCondition("3", curField, "% " + pinYinQuery + "%");
            this.fragment.pager.defaultSort = "1";

            // Earlier order fields are cleared so that results sort only by name_len ascending,
            // shortest names first.
            this.fragment.pager.clearOrders();
            this.fragment.pager.putOrderFields("name_len", "name_len", "asc");
        }

        ArrayList<VodTagMovie> movies = new ArrayList<>();

        emitter.onNext(movies);
    }
}
