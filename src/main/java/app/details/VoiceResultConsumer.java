/*
 * Applies a loaded list of voice-search movies to VoiceResultFragment. It hands the list to
 * resultAdapter, hides loadingBar, shows the query and count in tipsText, and disposes the
 * finished load. The loadMore flag is forwarded to setMovies. Only when loadMore is false is
 * DeferredAction code 20 posted to resultGrid, queued to run after the current UI work.
 */
package app.details;

import android.view.View;

import com.newvod.dream.R;
import com.prinolix.db.datas.VodTagMovie;

import tasks.DeferredAction;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class VoiceResultConsumer implements Consumer<List<VodTagMovie>> {
    public final VoiceResultFragment fragment;
    public final boolean loadMore;

    public VoiceResultConsumer(VoiceResultFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void accept(List<VodTagMovie> movies) {
        if (this.fragment.resultAdapter != null) {
            this.fragment.resultAdapter.setMovies(movies, this.loadMore);
            if (!this.loadMore) {
                this.fragment.resultGrid.post(new DeferredAction(this, 20));
            }
        }

        if (this.fragment.loadingBar != null) {
            this.fragment.loadingBar.setVisibility(View.GONE);
        }

        if (this.fragment.tipsText != null) {
            // The count shown is resultAdapter.getCount(), read after setMovies has run, not the
            // size of the incoming list.
            this.fragment.tipsText.setText(this.fragment.getString(R.string.voice_result_title_fmt,
                    new Object[]{this.fragment.query.get(), this.fragment.resultAdapter.getCount()}));
        }

        if (this.fragment.loadDisposable != null) {
            this.fragment.loadDisposable.dispose();
            this.fragment.loadDisposable = null;
        }
    }
}
