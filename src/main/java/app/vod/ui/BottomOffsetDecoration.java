/*
 * Item decoration that adds a fixed bottom gap, read once from a dimension resource, under every
 * item of a RecyclerView.
 */
package app.vod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.newvod.dream.R;

/**
 * recycler: decoration of each successive item block.<br/>
 */
public final class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
    public int bottomOffset;

    public BottomOffsetDecoration(Context context) {
        bottomOffset = (int) context.getResources().getDimension(R.dimen.vod_language_item_bottom_offset);
    }

    // adds the extra bottom spacing below every item.
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // super clears the rect, so += leaves each item's bottom inset equal to bottomOffset.
        outRect.bottom += bottomOffset;
    }
}
