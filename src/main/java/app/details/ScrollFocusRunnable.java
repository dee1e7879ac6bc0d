/*
 * Deferred focus step for DetailsPage's key listener. Action 0 brings the selected item of the
 * option row (mDetailsAdapter) into view and focus, and any other action focuses mMSeekBar.
 */
package app.details;

import android.view.ViewGroup;

import recycler.DetailsAdapter;
import recycler.ScrollAndFocusTask;

public final class ScrollFocusRunnable implements Runnable {
    public final int action;
    public final DetailsPage.KeyListener owner;

    public ScrollFocusRunnable(DetailsPage.KeyListener owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0: {
                this.owner.page.mDetailsAdapter.scrollAndActivate(this.owner.page.mDetailsAdapter.selectedPosition, false);
                DetailsAdapter adapter = this.owner.page.mDetailsAdapter;
                int position = adapter.selectedPosition;
                // With a recyclerView attached and the selection in range, the position is stored
                // as pendingPosition and scrolled to. ScrollAndFocusTask is then posted so it runs
                // after the scroll request; otherwise only scrollAndActivate applies.
                if (adapter.recyclerView != null && position >= 0 && position < adapter.getItemCount()) {
                    adapter.focusPosition = position;
                    adapter.recyclerView.scrollToPosition(position);
                    adapter.recyclerView.post(new ScrollAndFocusTask(adapter, position, 1));
                }
                // mDetailsRvView reopens descendant focus only after the scroll and focus work has
                // been requested.
                this.owner.page.mDetailsRvView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                break;
            }
            default:
                this.owner.page.mMSeekBar.requestFocus();
                break;
        }

    }
}
