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
    public final VoiceResultFragment presenter;
    public final boolean loadMore;

    public VoiceResultConsumer(VoiceResultFragment presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public void accept(List<VodTagMovie> movies) {
        if (this.presenter.resultAdapter != null) {
            this.presenter.resultAdapter.setMovies(movies, this.loadMore);
            if (!this.loadMore) {
                this.presenter.resultGrid.post(new DeferredAction(this, 20));
            }
        }

        if (this.presenter.loadingBar != null) {
            this.presenter.loadingBar.setVisibility(View.GONE);
        }

        if (this.presenter.tipsText != null) {
            // The count shown is resultAdapter.getCount(), read after setMovies has run, not the
            // size of the incoming list.
            this.presenter.tipsText.setText(this.presenter.getString(R.string.voice_result_title_fmt,
                    new Object[]{this.presenter.query.get(), this.presenter.resultAdapter.getCount()}));
        }

        if (this.presenter.loadDisposable != null) {
            this.presenter.loadDisposable.dispose();
            this.presenter.loadDisposable = null;
        }
    }
}
