/*
 * Item decoration that adds a fixed right gap, read once from a dimension resource, after every
 * item of a horizontal RecyclerView.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.newvod.dream.R;

public final class RcvItemOffsetDecoration2 extends RecyclerView.ItemDecoration {
    public int rightOffset;

    public RcvItemOffsetDecoration2(Context context) {
        rightOffset = (int) context.getResources().getDimension(R.dimen.movie_details_content_item_rOffset);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right += rightOffset;
    }
}
