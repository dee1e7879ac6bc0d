/*
 * Main settings menu: its rows come from sub_menu_title_arr, and a click opens the matching page
 * in the parent dialog. Every row keeps the state set along with its arrow icon, because
 * highlighting and selection restore are turned off.
 */
package subtitle.ui;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.newvod.dream.R;

public final class SubtitleMenuFragment extends SubtitleMenuPage {

    public SubtitleMenuFragment(final String title) {
        super(title);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources r = getResources();
        this.titles = r.getStringArray(R.array.sub_menu_title_arr);
        this.icon = r.getDrawable(R.drawable.sub_set_menu_arrow, getContext().getTheme());
        // With the highlight calls disabled below, every row stays in the shown state for good.
        this.afterSetHighLight = true;
    }

    @Override
    public final void highlightItem(int itemIndex) {
    }

    @Override
    public final void unhighlightItem(int itemIndex) {
    }

    /**
     * Nothing is preselected, so selectedIndex stays -1 until a click.
     */
    @Override
    public final void onSelectionRestored() {
    }

    @Override
    public final void onItemSelected(int index) {
        Fragment f = getParentFragment();
        if (f instanceof SubtitleSettingsDialog) {
            SubtitleSettingsDialog dialog = (SubtitleSettingsDialog) f;
            // Row 0 opens the position page, and rows 1 to 5 open value pages of types 0 to 4,
            // each titled by its row; any other row does nothing.
            final String title = this.titles[index];
            switch (index) {
                case 0:
                    dialog.showPage(new SubtitlePositionPage(title));
                    break;
                case 1:
                    dialog.showPage(new SubtitleValuePage(title, 0));
                    break;
                case 2:
                    dialog.showPage(new SubtitleValuePage(title, 1));
                    break;
                case 3:
                    dialog.showPage(new SubtitleValuePage(title, 2));
                    break;
                case 4:
                    dialog.showPage(new SubtitleValuePage(title, 3));
                    break;
                case 5:
                    dialog.showPage(new SubtitleValuePage(title, 4));
            }
        }

    }
}
