/*
 * Offers one subtitle setting as a list of choices and applies the chosen value to the settings
 * dialog's subtitle view through SubtitleManager. The type picks both the resource arrays loaded
 * in onCreate and the setting that is applied: 0 width, 1 background color, 2 background
 * transparency, 3 color, anything else font size. titles are shown as rows and values is read at
 * the same index, so the two arrays must keep the same order. When the page opens with nothing selected,
 * onSelectionRestored matches the current SubConfig value against values so the saved choice comes
 * up highlighted.
 */
package subtitle.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.newvod.dream.R;
import com.widget.subtitle.widget.SimpleSubtitleView;
import com.widget.subtitle.widget.utils.SubConfig;

import subtitle.SubtitleManager;

public final class SubtitleValuePage extends SubtitleMenuPage {
    /**
     * Fixed at construction; SubtitleMenuFragment passes 0 to 4.
     */
    public final int type;
    /**
     * Parallel to titles: values[i] is what gets applied when row i is clicked.
     */
    public String[] values;

    public SubtitleValuePage(final String title, int type) {
        super(title);
        this.type = type;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Resources r;
        switch (this.type) {
            case 0:
                // Each branch calls super.onCreate first, so the click listener and icon exist before the
                // arrays are loaded.
                super.onCreate(savedInstanceState);
                r = this.getResources();
                this.titles = r.getStringArray(R.array.sub_adjustment_width_title_arr);
                this.values = r.getStringArray(R.array.sub_adjustment_width_val_arr);
                break;
            case 1:
                super.onCreate(savedInstanceState);
                r = this.getResources();
                this.titles = r.getStringArray(R.array.sub_background_color_arr_title);
                this.values = r.getStringArray(R.array.sub_background_color_val_arr);
                break;
            case 2:
                super.onCreate(savedInstanceState);
                r = this.getResources();
                this.titles = r.getStringArray(R.array.sub_background_transparency_val_arr);
                // Transparency here, and font size in the default branch, use one array for both
                // labels and values, so the text shown on a row is the value applied.
                this.values = this.titles;
                break;
            case 3:
                super.onCreate(savedInstanceState);
                r = this.getResources();
                // Loads the same title and value arrays as type 1. Only onItemSelected and
                // onSelectionRestored treat this type differently, applying the value with
                // setColor and matching it against config.color.
                this.titles = r.getStringArray(R.array.sub_background_color_arr_title);
                this.values = r.getStringArray(R.array.sub_background_color_val_arr);
                break;
            default:
                super.onCreate(savedInstanceState);
                r = this.getResources();
                this.titles = r.getStringArray(R.array.sub_font_size_val_arr);
                this.values = this.titles;
        }
    }

    @Override
    public final void onItemSelected(int index) {
        SimpleSubtitleView subtitleView;
        Fragment fragment;
        switch (this.type) {
            case 0:
                subtitleView = null;
                // The subtitle view is taken from getParentFragment() only when it is a
                // SubtitleSettingsDialog. Otherwise, or after the dialog has set its view to null,
                // the click changes nothing.
                fragment = this.getParentFragment();
                if (fragment instanceof SubtitleSettingsDialog) {
                    subtitleView = ((SubtitleSettingsDialog) fragment).subtitleView;
                }

                if (subtitleView != null) {
                    // index is a row tag, so it stays below the number of rows shown. It stays
                    // within values as long as values is at least as long as titles.
                    SubtitleManager.getInstance().setWidth(subtitleView, this.values[index], true);
                }
                break;
            case 1:
                subtitleView = null;
                fragment = this.getParentFragment();
                if (fragment instanceof SubtitleSettingsDialog) {
                    subtitleView = ((SubtitleSettingsDialog) fragment).subtitleView;
                }

                if (subtitleView != null) {
                    // Color and transparency share setBackground: type 1 passes the color with an
                    // empty transparency, and type 2 does the reverse.
                    SubtitleManager.getInstance().setBackground(subtitleView, this.values[index], "", true, false);
                }
                break;
            case 2:
                subtitleView = null;
                fragment = this.getParentFragment();
                if (fragment instanceof SubtitleSettingsDialog) {
                    subtitleView = ((SubtitleSettingsDialog) fragment).subtitleView;
                }

                if (subtitleView != null) {
                    SubtitleManager.getInstance().setBackground(subtitleView, "", this.values[index], true, false);
                }
                break;
            case 3:
                subtitleView = null;
                fragment = this.getParentFragment();
                if (fragment instanceof SubtitleSettingsDialog) {
                    subtitleView = ((SubtitleSettingsDialog) fragment).subtitleView;
                }

                if (subtitleView != null) {
                    SubtitleManager.getInstance().setColor(subtitleView, this.values[index], true);
                }
                break;
            default:
                subtitleView = null;
                fragment = this.getParentFragment();
                if (fragment instanceof SubtitleSettingsDialog) {
                    subtitleView = ((SubtitleSettingsDialog) fragment).subtitleView;
                }

                if (subtitleView != null) {
                    SubtitleManager.getInstance().setFontSize(subtitleView, this.values[index], true);
                }
        }
    }

    @Override
    public final void onSelectionRestored() {
        SubConfig config;
        String val;
        switch (this.type) {
            case 0:
                // Runs only while nothing is selected, so a row picked earlier on this page keeps
                // its selection when the view is rebuilt.
                if (this.selectedIndex < 0 && this.values != null) {
                    config = SubtitleManager.getInstance().config;
                    // A missing config gives an empty string, which skips the search and leaves no
                    // row highlighted.
                    val = config != null ? config.width : "";
                    if (!TextUtils.isEmpty(val)) {
                        // The loop does not stop at a match, so with duplicate entries the last
                        // one wins. For example, if config.width equals values[2], selectedIndex
                        // becomes 2 and onCreateView highlights row 2.
                        for (int i = 0; i < this.values.length; ++i) {
                            if (this.values[i].equals(val)) {
                                this.selectedIndex = i;
                            }
                        }
                    }
                }
                break;
            case 1:
                if (this.selectedIndex < 0 && this.values != null) {
                    config = SubtitleManager.getInstance().config;
                    val = config != null ? config.bgColor : "";
                    if (!TextUtils.isEmpty(val)) {
                        for (int i = 0; i < this.values.length; ++i) {
                            if (this.values[i].equals(val)) {
                                this.selectedIndex = i;
                            }
                        }
                    }
                }
                break;
            case 2:
                if (this.selectedIndex < 0 && this.values != null) {
                    config = SubtitleManager.getInstance().config;
                    val = config != null ? config.bgTransparency : "";
                    if (!TextUtils.isEmpty(val)) {
                        for (int i = 0; i < this.values.length; ++i) {
                            if (this.values[i].equals(val)) {
                                this.selectedIndex = i;
                            }
                        }
                    }
                }
                break;
            case 3:
                if (this.selectedIndex < 0 && this.values != null) {
                    config = SubtitleManager.getInstance().config;
                    val = config != null ? config.color : "";
                    if (!TextUtils.isEmpty(val)) {
                        for (int i = 0; i < this.values.length; ++i) {
                            if (this.values[i].equals(val)) {
                                this.selectedIndex = i;
                            }
                        }
                    }
                }
                break;
            default:
                if (this.selectedIndex < 0 && this.values != null) {
                    config = SubtitleManager.getInstance().config;
                    // Same search as the other branches, made against config.fontSize.
                    val = config != null ? config.fontSize : "";
                    if (!TextUtils.isEmpty(val)) {
                        for (int i = 0; i < this.values.length; ++i) {
                            if (this.values[i].equals(val)) {
                                this.selectedIndex = i;
                            }
                        }
                    }
                }
        }
    }
}
