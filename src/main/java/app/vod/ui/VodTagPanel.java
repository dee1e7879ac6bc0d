/*
 * Drives a panel with a horizontal grid of page tabs and a vertical grid of play URLs taken from
 * one VODTagDetail, showing pageSize URLs per page. showPage slices the detail's play URL list for
 * one page, rebuilds the item grid's adapter, derives the selected index from the movie's play
 * position, and resizes the grid to one or two rows. Selection and focus changes are posted to the
 * grids as PositionRunnable or KindFocusTask, so they run on a later pass rather than inline.
 * detail, movie, pageSize and numColumns are never assigned here, so they must be set before
 * showPage does anything.
 */
package app.vod.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;

import app.movies.detail.KindFocusTask;
import app.movies.detail.PagesPresenter;
import app.movies.detail.PlayUrlPresenter;

import com.newvod.dream.R;
import com.prinolix.db.datas.VODTagDetail;
import com.prinolix.db.datas.VODTagPlayUrl;
import com.prinolix.db.datas.VodTagMovie;

import java.util.ArrayList;
import java.util.List;

public final class VodTagPanel {
    public TextView selectedItemText;
    public TextView selectedPageText;
    public PagesPresenter pagePresenter;
    public HorizontalGridView pageGrid;
    public TextView titleView;
    public PlayUrlPresenter itemPresenter;
    public VerticalGridView itemGrid;
    public ViewGroup root;
    public int pageSize; // a page's max item number;
    public int selectedIndex; // current selected item index;
    public int currentPage; // current page;
    public int numColumns; // item grid column number;
    /**
     * itemHeight is the height of one row, and itemOffset is the extra gap added when the grid
     * grows to two rows.
     */
    public final int itemHeight;
    public final int itemOffset;
    public int textColor;
    public int selectedTextColor;
    public VodTagMovie movie;
    public VODTagDetail detail;

    public VodTagPanel(final Context context) {
        root = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.js_window_ex_layout, null);
        // 分页列表
        pageGrid = root.findViewById(R.id.js_window_ex_pages_rv);
        // 内容列表
        itemGrid = root.findViewById(R.id.js_window_ex_items_rv);
        // 标题
        titleView = root.findViewById(R.id.js_window_ex_x_title_v);
        pagePresenter = new PagesPresenter();
        itemPresenter = new PlayUrlPresenter();
        Resources resources = context.getResources();
        itemHeight = (int) resources.getDimension(R.dimen.js_items_item_h);
        itemOffset = (int) resources.getDimension(R.dimen.js_items_item_offset);
        selectedTextColor = resources.getColor(R.color.js_pages_item_text_mark_color);
        textColor = resources.getColor(R.color.js_pages_item_text_color);
    }

    /**
     * visible decides whether root's children may take focus at all. When both content and pages
     * are true, the page grid's task is posted second, so it runs last and ends up holding focus.
     */
    public final void updateFocus(boolean visible, boolean content, boolean pages) {
        root.setDescendantFocusability(visible
                ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (visible) {
            if (content) itemGrid.post(new PositionRunnable(this, 2));
            if (pages) pageGrid.post(new PositionRunnable(this, 3));
        }
    }

    /**
     * The root's layout params must be MarginLayoutParams, or the cast throws. Left, top and right
     * margins are zeroed so that only the bottom margin remains.
     */
    public final void setBottomMargin(int offset) {
        if (root != null) {
            ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams)
                    root.getLayoutParams();
            if (params != null) {
                params.leftMargin = params.topMargin = params.rightMargin = 0;
                params.bottomMargin = offset;
                root.setLayoutParams(params);
            }
        }
    }

    public final void showPage(int currentPage) {
        // Asking for the page that is already current does nothing. Because currentPage starts at
        // 0, a first call for page 0 is skipped unless currentPage was changed beforehand.
        if (detail != null && movie != null && this.currentPage != currentPage) {
            this.currentPage = currentPage;
            // Example: pageSize 20, page 2 and 45 URLs give startIndex 40 and endIndex min(60, 45)
            // = 45, so the page holds five items.
            int startIndex = currentPage * pageSize;
            int endIndex = Math.min(startIndex + pageSize, detail.getPlayUrlNum());
            // 重新设置 items
            List<VODTagPlayUrl> items = new ArrayList<>(pageSize);
            List<VODTagPlayUrl> playUrls = detail.getPlayUrls();
            for (int index = startIndex; index < endIndex; ++index) {
                items.add(playUrls.get(index));
            }
            final ArrayObjectAdapter adapter = new ArrayObjectAdapter(itemPresenter);
            ItemBridgeAdapter itemAdapter = new ItemBridgeAdapter(adapter);
            itemGrid.setNumColumns(numColumns);
            itemGrid.setAdapter(itemAdapter);
            adapter.addAll(0, items);
            // 获取播放位置
            int currentIndex;
            final int playPos = movie.getPlayPos();
            // Example with start 40 and end 45: playPos 43 gives selectedIndex 3 and marks item 3,
            // while playPos 70 gives selectedIndex 0 and passes -1.
            boolean selected = startIndex <= playPos && endIndex > playPos;
            currentIndex = selected ? playPos - startIndex : 0;
            selectedIndex = currentIndex;
            // selectedIndex stays 0 for the grid's selection, while setSelectedItem receives -1
            // whenever the play position falls outside this page.
            if (!selected) currentIndex = -1;
            setSelectedItem(currentIndex);
            // 视图高度计算
            final ViewGroup.LayoutParams params = itemGrid.getLayoutParams();
            // More items than columns means at least two rows, so the grid grows to two row
            // heights plus itemOffset, but only while it is no taller than one row. For example,
            // itemHeight 60 and offset 10 give 130. Otherwise the grid shrinks back to a single
            // row.
            if (items.size() > numColumns) {
                if (params.height <= itemHeight) {
                    params.height = itemHeight * 2 + itemOffset;
                    itemGrid.setLayoutParams(params);
                }
            } else if (params.height > itemHeight) {
                params.height = itemHeight;
                itemGrid.setLayoutParams(params);
            }
        }
    }

    /**
     * Resets the previously marked item's text to the normal color right away, then hands the
     * position to a KindFocusTask posted on the item grid.
     */
    public final void setSelectedItem(int position) {
        if (itemGrid != null) {
            if (selectedItemText != null) {
                selectedItemText.setTextColor(textColor);
            }
            itemGrid.post(new KindFocusTask(this, position, 8));
        }
    }

    /**
     * position indexes the grid's attached child views. An out-of-range value resets the old mark
     * but marks nothing, and selectedPageText keeps pointing at the old view.
     */
    public final void setSelectedPage(int position) {
        if (pageGrid != null) {
            if (selectedPageText != null) {
                selectedPageText.setTextColor(textColor);
            }
            if (position >= 0 && position < pageGrid.getChildCount()) {
                (selectedPageText = (TextView) pageGrid.getChildAt(position))
                        .setTextColor(selectedTextColor);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no layout space.
     */
    public final void setVisible(boolean visible) {
        if (root != null) {
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
