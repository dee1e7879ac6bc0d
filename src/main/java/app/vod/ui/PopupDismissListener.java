/*
 * Dismiss callback that closes the IntroPopup window if it is still set, clears the host's popup
 * and content view references, and then reapplies focus state to the anchor.
 */
package app.vod.ui;

import android.view.View;
import android.widget.PopupWindow;

import app.vod.UiUtils;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final IntroPopup host;
    public final View anchor;

    public PopupDismissListener(final IntroPopup host, final View anchor) {
        this.host = host;
        this.anchor = anchor;
    }

    // release the popup and its view, then update the anchor's focus state.
    @Override
    public final void onDismiss() {
        PopupWindow popup = host.popup;
        if (popup != null) {
            popup.dismiss();
        }
        host.popup = null;
        host.contentView = null;
        // A null anchor is allowed, and the host is cleared either way.
        if (anchor != null) {
            UiUtils.applyFocusState(anchor, true, true);
        }
    }
}
