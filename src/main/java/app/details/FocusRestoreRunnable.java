/*
 * Deferred focus step for SearchPageExFragment's button key listener, choosing by action which list gets
 * focus. Action 0 picks the input list at its saved selection and 1 the kinds list at its first
 * item. Action 2 picks the kinds list at its saved selection, and anything else the input list
 * reset to its first item.
 */
package app.details;

import android.view.ViewGroup;

public final class FocusRestoreRunnable implements Runnable {
    public final int action;
    public final SearchPageExFragment.ButtonKeyListener owner;

    public FocusRestoreRunnable(SearchPageExFragment.ButtonKeyListener owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                // Every branch reopens descendant focus on the root before calling focusItem, so a
                // child of that root can receive focus.
                this.owner.fragment.inputListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.owner.fragment.inputListAdapter.focusItem(this.owner.fragment.inputListAdapter.selectedPosition);
                break;
            case 1:
                this.owner.fragment.kindsRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.owner.fragment.kindsAdapter.selectedPosition = 0;
                this.owner.fragment.kindsAdapter.focusItem(0);
                break;
            case 2:
                this.owner.fragment.kindsRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.owner.fragment.kindsAdapter.focusItem(this.owner.fragment.kindsAdapter.selectedPosition);
                break;
            default:
                this.owner.fragment.inputListAdapter.selectedPosition = 0;
                this.owner.fragment.inputListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this.owner.fragment.inputListAdapter.focusItem(this.owner.fragment.inputListAdapter.selectedPosition);
                break;
        }
    }
}
