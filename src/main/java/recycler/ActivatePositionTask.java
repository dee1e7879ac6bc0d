/*
 * Sets the activated state of the row at a position after layout; scrollAndActivate posts it right
 * after scrollToPosition.
 */
package recycler;

public final class ActivatePositionTask implements Runnable {
    public final DetailsAdapter adapter;
    public final int position;
    public final boolean activated;

    public ActivatePositionTask(DetailsAdapter adapter, int position, boolean activated) {
        this.adapter = adapter;
        this.position = position;
        this.activated = activated;
    }

    @Override
    public final void run() {
        DetailsAdapter.DetailsViewHolder viewHolder = (DetailsAdapter.DetailsViewHolder)adapter.recyclerView.findViewHolderForAdapterPosition(position);
        // If the row is still not attached, its activated state stays unchanged.
        if (viewHolder != null)
            viewHolder.itemView.setActivated(activated);
    }
}
