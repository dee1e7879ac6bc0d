/*
 * Lets the user move a preview subtitle up and down with the D-pad and saves its place to the
 * dialog's real subtitle view. It swaps the list layout of SubtitleMenuPage for its own preview
 * layout, so no rows are built and the click and highlight logic stays idle. onResume copies the real
 * view's padding onto the preview. PositionKeyListener then moves the preview by stepPx per key
 * press and, on center or enter, hands the resulting margin and edge to SubtitleManager.
 */
package subtitle.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.linklib.utils.Utils;
import com.newvod.dream.R;
import com.widget.subtitle.widget.SimpleSubtitleView;

import subtitle.SubtitleManager;
import tasks.DeferredAction;
import display.DensityHelper;

public final class SubtitlePositionPage extends SubtitleMenuPage {
    public SimpleSubtitleView subtitleView;
    /**
     * Filled from the default display in onCreate; heightPixels turns the view's bottom into a bottom
     * margin.
     */
    public DisplayMetrics metrics = new DisplayMetrics();
    public View positionView;
    public PositionKeyListener keyListener;
    /**
     * 10 dp converted to pixels, fixed when the page is constructed.
     */
    public final int stepPx;
    /**
     * The last direction key handled; a change of direction makes the next press re-anchor the
     * preview.
     */
    public int lastKeyCode = -1;

    public SubtitlePositionPage(final String title) {
        super(title);
        this.keyListener = new PositionKeyListener(this);
        this.stepPx = DensityHelper.dpToPx(10.0F);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(this.metrics);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated fresh on every call, unlike the cached view of SubtitleMenuPage.
        this.positionView = inflater.inflate(R.layout.sub_adjust_position_page_layout, container, false);
        this.subtitleView = this.positionView.findViewById(R.id.sub_adjust_position_page_subv);

        this.positionView.setOnKeyListener(keyListener);
        Utils.changeViewFocus(this.positionView, true, true);
        return this.positionView;
    }

    @Override
    public final void onResume() {
        // The parent posts nothing here, because itemViews is never built for this page.
        super.onResume();
        if (this.positionView != null) {
            this.positionView.post(new DeferredAction(this, 22));
        }

        // Copies the real subtitle view's padding onto the preview so both lay out their text with
        // the same insets.
        if (this.getParentFragment() instanceof SubtitleSettingsDialog) {
            View subtitleView = ((SubtitleSettingsDialog) this.getParentFragment()).subtitleView;
            if (subtitleView != null) {
                this.subtitleView.setPadding(subtitleView.getPaddingLeft(), subtitleView.getPaddingTop(), subtitleView.getPaddingRight(), subtitleView.getPaddingBottom());
            }
        }
        SubtitleManager.getInstance().setFontSize(this.subtitleView, "", false);
        SubtitleManager.getInstance().setPosition(this.subtitleView, "", "", false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.clickListener != null) {
            this.clickListener.page = null;
            this.clickListener = null;
        }

        if (this.keyListener != null) {
            this.keyListener.page = null;
            this.keyListener = null;
        }
    }

    /**
     * Up/down move the subtitle preview by one step; center/enter stores the position.
     */
    public static final class PositionKeyListener implements View.OnKeyListener {
        public SubtitlePositionPage page;

        public PositionKeyListener(SubtitlePositionPage page) {
            this.page = page;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled. The method always returns false, so the key also reaches
            // other handlers.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                FrameLayout.LayoutParams lp;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (this.page.getParentFragment() instanceof SubtitleSettingsDialog) {
                            lp = (FrameLayout.LayoutParams) this.page.subtitleView.getLayoutParams();
                            // Testing the TOP bits tells the two edges apart, because BOTTOM does
                            // not contain all of TOP's bits. The margin of the anchored edge is
                            // saved, with true for top and false for bottom.
                            boolean isTop = (lp.gravity & Gravity.TOP) == Gravity.TOP;
                            SubtitleManager.getInstance().setPosition(((SubtitleSettingsDialog) this.page.getParentFragment()).subtitleView, String.valueOf(isTop ? lp.topMargin : lp.bottomMargin), String.valueOf(isTop), true);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        lp = (FrameLayout.LayoutParams) this.page.subtitleView.getLayoutParams();
                        // The first press in a direction re-anchors the view to that edge at its current place
                        if (this.page.lastKeyCode != keyCode) {
                            lp.gravity = Gravity.BOTTOM;
                            // Turns the view's current bottom into a margin from the display
                            // bottom, then moves one step. With heightPixels 1080, getBottom 1000
                            // and stepPx 20, the margin is 60, which places the view 20 px lower.
                            lp.bottomMargin = this.page.metrics.heightPixels - this.page.subtitleView.getBottom() - this.page.stepPx;
                            this.page.lastKeyCode = keyCode;
                        } else {
                            lp.bottomMargin -= this.page.stepPx;
                        }

                        // Clamping at 0 keeps the preview from going past the bottom edge.
                        if (lp.bottomMargin < 0) {
                            lp.bottomMargin = 0;
                        }
                        this.page.subtitleView.setLayoutParams(lp);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        lp = (FrameLayout.LayoutParams) this.page.subtitleView.getLayoutParams();
                        if (this.page.lastKeyCode != keyCode) {
                            lp.gravity = Gravity.TOP;
                            // With getTop 300 and stepPx 20, the top margin becomes 280, moving
                            // the preview 20 px up. Repeated presses keep subtracting until the
                            // margin is clamped at 0.
                            lp.topMargin = this.page.subtitleView.getTop() - this.page.stepPx;
                            this.page.lastKeyCode = keyCode;
                        } else {
                            lp.topMargin -= this.page.stepPx;
                        }

                        if (lp.topMargin < 0) {
                            lp.topMargin = 0;
                        }
                        this.page.subtitleView.setLayoutParams(lp);
                }
            }

            return false;
        }
    }
}
