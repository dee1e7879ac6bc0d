/*
 * Builds a titled list page of up to eight clickable rows from the titles array, tracks one
 * selected row and lets subclasses react to it. Subclasses fill titles, and may replace icon or
 * afterSetHighLight, after calling super.onCreate and before onCreateView runs. onCreateView calls
 * onSelectionRestored so a subclass can set selectedIndex, then highlights that row. The shared
 * ItemClickListener turns a click into four steps: unhighlight the old row, record the clicked
 * row's tag, call onItemSelected, then highlight the new row.
 */
package subtitle.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.coorchice.library.SuperTextView;
import com.newvod.dream.R;

import tasks.DeferredAction;

public class SubtitleMenuPage extends Fragment {
    /**
     * Shared by every row; it holds a back-reference to this page that onDestroy clears.
     */
    public ItemClickListener clickListener;
    public View rootView;
    public Drawable icon;
    public String title;
    public String[] titles;
    public SuperTextView[] itemViews;
    public int itemCount;
    /**
     * -1 means no row is selected, and highlightItem and unhighlightItem ignore it.
     */
    public int selectedIndex = -1;
    /** State shown on an item right after its drawable is set. */
    public boolean afterSetHighLight = false;

    public SubtitleMenuPage(final String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.clickListener = new ItemClickListener(this);
        this.icon = this.getResources().getDrawable(R.drawable.ic_sm_right, getContext().getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once and reuses the view on later calls. With no titles, itemViews stays null,
        // so the layout is inflated again on each call.
        if (this.rootView == null || itemViews == null) {
            this.rootView = inflater.inflate(R.layout.sub_set_menu_page_layout, container, false);
            TextView titleV = rootView.findViewById(R.id.sub_set_menu_pape_title_v);
            titleV.setText(this.title);

            int len = this.titles == null ? 0 : this.titles.length;
            if (len > 0) {
                int[] viewIds = {R.id.sub_set_menu_pape_v1, R.id.sub_set_menu_pape_v2, R.id.sub_set_menu_pape_v3, R.id.sub_set_menu_pape_v4,
                            R.id.sub_set_menu_pape_v5, R.id.sub_set_menu_pape_v6, R.id.sub_set_menu_pape_v7, R.id.sub_set_menu_pape_v8};
                // The layout has only eight row slots, so with ten titles only the first eight are
                // shown and itemCount becomes 8.
                len = Math.min(viewIds.length, len);
                itemViews = new SuperTextView[len];
                itemCount = len;

                SuperTextView child;
                String title;
                for (int i = 0; i < len; i++) {
                    child = rootView.findViewById(viewIds[i]);
                    child.setVisibility(View.VISIBLE);
                    title = titles[i];
                    child.setText(title);
                    // The tag is the row index that ItemClickListener reads back as selectedIndex.
                    child.setTag(i);

                    if (this.icon != null) {
                        child.setDrawable(this.icon);
                        child.setShowState(this.afterSetHighLight);
                    }
                    child.setOnClickListener(this.clickListener);
                    itemViews[i] = child;
                }
            }
        }
        this.onSelectionRestored();
        this.highlightItem(this.selectedIndex);
        return rootView;
    }

    public void onSelectionRestored() {
    }

    public void highlightItem(int itemIndex) {
        SuperTextView child = null;
        // Checking against itemCount rather than the array length makes -1 and stale indexes do
        // nothing.
        if (itemIndex >= 0 && itemIndex < this.itemCount) {
            child = itemViews[itemIndex];
        }

        if (child != null) {
            child.setShowState(true);
        }
    }

    public void unhighlightItem(int itemIndex) {
        SuperTextView child = null;
        if (itemIndex >= 0 && itemIndex < this.itemCount) {
            child = itemViews[itemIndex];
        }

        if (child != null) {
            child.setShowState(false);
        }
    }

    /**
     * Hook called on a click after selectedIndex is updated and before the new row is highlighted;
     * it does nothing here.
     */
    public void onItemSelected(int index) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the listener is detached, any click still delivered to a row does nothing.
        if (this.clickListener != null) {
            this.clickListener.page = null;
            this.clickListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts DeferredAction code 21 to the selected row's message queue, only when a selection
        // within the built rows exists.
        if (this.itemViews != null && this.selectedIndex >= 0 && this.selectedIndex < this.itemViews.length) {
            this.itemViews[this.selectedIndex].post(new DeferredAction(this, 21));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public static final class ItemClickListener implements View.OnClickListener {
        public SubtitleMenuPage page;

        public ItemClickListener(SubtitleMenuPage page) {
            this.page = page;
        }

        @Override
        public final void onClick(View v) {
            if (this.page != null) {
                this.page.unhighlightItem(this.page.selectedIndex);
                // Unboxes the Integer index that onCreateView stored as the tag.
                this.page.selectedIndex = (int) v.getTag();
                this.page.onItemSelected(this.page.selectedIndex);
                this.page.highlightItem(this.page.selectedIndex);
            }
        }
    }
}
