/*
 * Runnable posted to the adapter's RecyclerView so it runs after the pending layout. Kind 0
 * scrolls to the position and activates that row; any other kind gives focus to the row's item
 * view.
 */
package recycler;

public final class ScrollAndFocusTask implements Runnable {
    public final DetailsAdapter adapter;
    public final int position;
    public final int kind;

    public ScrollAndFocusTask(DetailsAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                adapter.scrollAndActivate(position, true);
                break;
            default:
                DetailsAdapter.DetailsViewHolder viewHolder = (DetailsAdapter.DetailsViewHolder)adapter.recyclerView.findViewHolderForAdapterPosition(position);
                // The holder is null when the position is off screen or not laid out yet, and then
                // focus is skipped.
                if (viewHolder != null)
                    viewHolder.itemView.requestFocus();
                break;
        }


    }
}
