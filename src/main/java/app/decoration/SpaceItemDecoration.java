/*
 * Item decoration that adds a fixed gap, read once from a dimension resource, after every item of
 * a horizontal RecyclerView row.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.newvod.dream.R;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public SpaceItemDecoration(Context context) {
        space = (int) context.getResources().getDimension(R.dimen.movies_tk_kind_item_space);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right += space;
    }
}
