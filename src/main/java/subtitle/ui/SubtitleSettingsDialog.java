/*
 * Shows subtitle settings as a right-side panel whose pages are swapped inside one container, and
 * routes the back key between those pages. The constructor receives the subtitle view that every
 * page edits. onStart styles the window and opens SubtitleMenuFragment; its rows open deeper pages
 * through showPage, and back steps out of those pages until the main menu is on top. Dismissal is
 * reported to SubtitleManager.
 */
package subtitle.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.newvod.dream.R;
import com.widget.subtitle.widget.SimpleSubtitleView;

import java.util.List;

import subtitle.SubtitleManager;
import display.DensityHelper;

public final class SubtitleSettingsDialog extends DialogFragment {
    /**
     * The pages read this through getParentFragment(). onDestroy sets it to null, after which the
     * value pages skip their changes.
     */
    public SimpleSubtitleView subtitleView;
    public SettingsKeyListener keyListener;

    public SubtitleSettingsDialog(SimpleSubtitleView view) {
        this.subtitleView = view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.keyListener = new SettingsKeyListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnKeyListener(this.keyListener);
        }

        return inflater.inflate(R.layout.sub_set_page_layout, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.subtitleView = null;
        if (this.keyListener != null) {
            this.keyListener.dialog = null;
            this.keyListener = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();

        Window window;
        if (dialog == null) {
            window = null;
        } else {
            window = dialog.getWindow();
        }

        if (window != null) {
            // A translucent black background with FLAG_DIM_BEHIND but a dimAmount of 0 leaves the
            // content behind the panel undimmed.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a0000000")));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityHelper.dpToPx(500.0F);
            // The panel is 500 dp wide, full height and pinned to the right.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.RIGHT;
            params.dimAmount = 0.f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
            // Each run of onStart opens a fresh main menu page.
            this.showPage(new SubtitleMenuFragment(this.getResources().getString(R.string.subtitle_set)));
        }
    }

    /**
     * Hands the page and the sub_set_page_root_v container to a transaction of
     * getChildFragmentManager(), so every page shares that one container.
     */
    public final void showPage(Fragment f) {
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction().addToBackStack(null).replace(R.id.sub_set_page_root_v, f).commit();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Tells SubtitleManager the panel has closed, after the superclass handling has run.
        SubtitleManager.getInstance().onSettingsDismissed();
    }

    /**
     * Back pops the current sub page unless the main menu is showing.
     */
    public static final class SettingsKeyListener implements DialogInterface.OnKeyListener {
        public SubtitleSettingsDialog dialog;

        public SettingsKeyListener(SubtitleSettingsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                FragmentManager fm = this.dialog.getChildFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                // Consumes back only when the top fragment is a sub page, after giving the
                // FragmentManager a popBackStack request. With no fragments, or with the main menu on
                // top, it returns false so the dialog's own back handling runs.
                if (fragments != null && !fragments.isEmpty()
                        && !(fragments.get(fragments.size() - 1) instanceof SubtitleMenuFragment)) {
                    fm.popBackStack();
                    return true;
                }
            }

            return false;
        }
    }
}
