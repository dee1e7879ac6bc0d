/*
 * Deferred focus step posted to a row's view queue, so it runs after the pending scroll or layout.
 * The code tells what the owner is: 0 MovieTagAdapter, 1 KindAdapter, 2 TagKindAdapter, 3
 * SearchInputAdapter and 4 SearchKindAdapter focus the holder at position; 8 VodTagPanel marks the
 * text of the item at position; 5 focuses the first row at the selected kind's
 * index; 6 and 7 move focus into the third row at the same position, falling back to 0 when the
 * row is shorter.
 */
package app.movies.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.linklib.utils.Utils;

import app.details.KindSelectionUpdater;
import app.details.MoviesPageFragment;
import app.vod.ui.VodTagPanel;

public final class KindFocusTask implements Runnable {
    public final Object owner;
    public final int position;
    public final int code;

    public KindFocusTask(Object owner, int position, int code) {
        this.owner = owner;
        this.position = position;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                focusHolder(((MovieTagAdapter) owner).recyclerView, position);
                break;
            case 1:
                focusHolder(((KindAdapter) owner).recyclerView, position);
                break;
            case 2:
                focusHolder(((TagKindAdapter) owner).recyclerView, position);
                break;
            case 3:
                focusHolder(((SearchInputAdapter) owner).recyclerView, position);
                break;
            case 4:
                focusHolder(((SearchKindAdapter) owner).recyclerView, position);
                break;
            case 5: {
                MoviesPageFragment page = ((KindSelectionUpdater) owner).page;
                page.firstRowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                page.firstRowAdapter.focusPosition(position);
                break;
            }
            case 6:
                focusThirdRow(((MoviesPageFragment.FourthRowListener) owner).fragment, position);
                break;
            case 7:
                focusThirdRow(((MoviesPageFragment.SecondRowListener) owner).fragment, position);
                break;
            case 8: {
                // VodTagPanel: mark the text of the item at position (-1 marks none).
                VodTagPanel panel = (VodTagPanel) owner;
                View item = panel.itemGrid.getLayoutManager().findViewByPosition(position);
                if (item instanceof TextView) {
                    panel.selectedItemText = (TextView) item;
                    panel.selectedItemText.setTextColor(panel.selectedTextColor);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Focuses the holder laid out at position; one that is still missing is left alone.
     */
    public static void focusHolder(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            Utils.changeViewFocus(holder.itemView, true, true);
        }
    }

    public static void focusThirdRow(MoviesPageFragment page, int position) {
        page.thirdRowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        TagKindAdapter adapter = page.thirdRowAdapter;
        int pos = position < adapter.getItemCount() ? position : 0;
        adapter.selectedPosition = pos;
        adapter.focusItem(pos);
    }
}
