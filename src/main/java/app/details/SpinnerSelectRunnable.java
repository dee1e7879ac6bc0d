/*
 * Deferred focus step for SearchPageExFragment's kinds listener. Action 0 focuses delView. Any
 * other action moves to the movie list, or to noDatasButton when the adapter is empty.
 */
package app.details;

import com.linklib.utils.Utils;

public final class SpinnerSelectRunnable implements Runnable {
    public final int action;
    public final SearchPageExFragment.KindsListener owner;

    public SpinnerSelectRunnable(SearchPageExFragment.KindsListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                Utils.changeViewFocus(this.owner.fragment.delView, true, true);
                break;
            default:
                if (this.owner.fragment.moviesAdapter.getCount() > 0) {
                    // The view's current selection is copied into the adapter and set again. The
                    // item-selected callback is then called directly with the selected view and
                    // id, so the listener is invoked here whether or not setSelection fires it.
                    int position = this.owner.fragment.moviesView.getSelectedItemPosition();
                    this.owner.fragment.moviesAdapter.selectedPosition = position;
                    this.owner.fragment.moviesView.setSelection(position);
                    if (this.owner.fragment.movieItemSelectedListener != null) {
                        this.owner.fragment.movieItemSelectedListener.onItemSelected(this.owner.fragment.moviesView,
                                this.owner.fragment.moviesView.getSelectedView(),
                                position, this.owner.fragment.moviesView.getSelectedItemId());
                    }
                } else {
                    Utils.changeViewFocus(this.owner.fragment.noDatasButton, true, true);
                }
                break;
        }
    }
}
