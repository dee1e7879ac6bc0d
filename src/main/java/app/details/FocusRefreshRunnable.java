/*
 * Deferred focus step for SearchPageExFragment's movie key listener. Action 0 returns focus to the kinds
 * list at its saved selection, and any other action to the input list at its saved selection. Each
 * branch first reopens descendant focus on that list's root.
 */
package app.details;

import android.view.ViewGroup;

public final class FocusRefreshRunnable implements Runnable {
    public final int action;
    public final SearchPageExFragment.MovieKeyListener owner;

    public FocusRefreshRunnable(SearchPageExFragment.MovieKeyListener owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                this.owner.fragment.kindsRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.owner.fragment.kindsAdapter.focusItem(this.owner.fragment.kindsAdapter.selectedPosition);
                break;
            default:
                this.owner.fragment.inputListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.owner.fragment.inputListAdapter.focusItem(this.owner.fragment.inputListAdapter.selectedPosition);
                break;
        }
    }
}
