/*
 * Deferred focus step for DetailsPage, chosen by action. Action 0 reopens focus inside
 * mActionBtnRootView and focuses mQpView. Action 1 re-applies the track presenter's trackIndex to
 * mAudioTrackHgv. Any other action returns focus to the selected item of mMovieTagAdapter's list.
 * Each branch reads the page's views and adapters when it runs, not when the runnable is built.
 */
package app.details;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.movies.detail.KindFocusTask;
import app.movies.detail.MovieTagAdapter;
import app.vod.UiUtils;

import com.linklib.utils.Utils;

public final class FocusRunnable implements Runnable {
    public final int action;
    public final DetailsPage fragment;

    public FocusRunnable(DetailsPage fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                this.fragment.mActionBtnRootView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                UiUtils.applyFocusState(this.fragment.mQpView, true, true);
                break;
            case 1:
                this.fragment.mAudioTrackHgv.setSelectedPosition(this.fragment.mAudioTrackPresenter.trackIndex);
                break;
            default: {
                // Descendant focus on mUrlsOuterView is reopened before a child is focused, so the
                // chosen item is able to take focus.
                this.fragment.mUrlsOuterView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                MovieTagAdapter adapter = this.fragment.mMovieTagAdapter;
                int position = adapter.selectedPosition;
                // An out-of-range selection, such as -1 or an index past the end after the list
                // shrank, leaves focus where it is.
                if (position >= 0 && position < adapter.getItemCount()) {
                    RecyclerView.ViewHolder holder =
                            adapter.recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder == null) {
                        // Item is not laid out yet: scroll to it and focus it afterwards
                        adapter.recyclerView.scrollToPosition(position);
                        adapter.recyclerView.post(new KindFocusTask(adapter, position, 0));
                    } else {
                        adapter.selectedPosition = position;
                        Utils.changeViewFocus(holder.itemView, true, true);
                    }
                }
                break;
            }
        }
    }
}
