/*
 * Builds a popup with a vertical list of voice language titles loaded from a string array. Tapping
 * a row saves the entry at the same position in a parallel value array, under the key named by the
 * voice_extra_language string, and then tears the menu down. The title and value arrays are
 * matched only by position, so they must have the same order and length. release runs both after a
 * click and when the popup is dismissed.
 */
package app.vod.ui;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.detail.LanguageMenuAdapter;

import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.AppAdapter;
import com.models.vod.base.BaseActivity;
import com.newvod.dream.R;

import java.util.ArrayList;
import java.util.List;

// Popup menu for choosing the voice language.
public final class LanguageMenu {
    public RecyclerView recyclerView;
    public LanguageMenuAdapter adapter;
    public PopupWindow popup;
    public String[] values;
    public BaseActivity activity;
    public ItemListener itemListener;

    public LanguageMenu(BaseActivity activity) {
        this.activity = activity;
        // inflate the view from the activity.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.language_menu_layout, null);
        // find the recycler view and attach the bottom offset decoration.
        recyclerView = contentView.findViewById(R.id.language_rv);
        recyclerView.addItemDecoration(new BottomOffsetDecoration(activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapter(adapter = new LanguageMenuAdapter());
        // The listener keeps a back reference to this menu, which release later nulls so that
        // clicks arriving after teardown are ignored.
        adapter.addRvItemListener(itemListener = new ItemListener(this));
        // pre-load the title & value list.
        Resources resources = this.activity.getResources();
        values = resources.getStringArray(R.array.voice_set_val_arr);
        String[] titles = resources.getStringArray(R.array.voice_set_title_arr);
        List<String> items = new ArrayList<>(titles.length);
        for (String title : titles) {
            items.add(title);
        }
        // replace the adapter's items and refresh.
        List<String> oldItems = adapter.items;
        if (oldItems != null) {
            oldItems.clear();
            adapter.items = null;
        }
        adapter.items = items;
        adapter.itemCount = items.size();
        adapter.notifyDataSetChanged();
        popup = new PopupWindow(contentView,
                (int) resources.getDimension(R.dimen.main_language_window_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setTouchable(true);
        // invisible background.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(this::release); // release everything on dismiss.
    }

    /**
     * Each step checks for null before clearing and then nulls its field, so calling release again
     * only touches what is still set. It also clears the adapter's view holders and its
     * recyclerView link, so the adapter holds no views afterwards.
     */
    public final void release() {
        if (popup != null) {
            popup.dismiss();
        }
        values = null;
        // Dropping activity means the menu no longer holds the activity once it is released.
        activity = null;
        popup = null;
        if (adapter != null) {
            List<String> items = adapter.items;
            if (items != null) {
                items.clear();
                adapter.items = null;
            }
            adapter.releaseListeners();
            ArrayList viewHolders = adapter.viewHolders;
            if (viewHolders != null) {
                viewHolders.clear();
                adapter.viewHolders = null;
            }
            adapter.recyclerView = null;
            adapter = null;
        }
        if (itemListener != null) {
            itemListener.menu = null;
            itemListener = null;
        }
    }

    public static final class ItemListener implements OnAdapterItemListener {
        public LanguageMenu menu;

        public ItemListener(LanguageMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onItemKeyCode(View itemView, int keyCode, KeyEvent event, int position) {

        }

        @Override
        public void onItemSelected(View itemView, int position) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // menu is null once release has run, so a click after teardown does nothing.
            if (menu == null) return;
            // The value is saved before release is called, because release nulls values and would
            // make the lookup fail.
            AppAdapter.Ins().saveStr(view.getContext().getString(R.string.voice_extra_language),
                    menu.values[position]);
            menu.release();
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }
}
