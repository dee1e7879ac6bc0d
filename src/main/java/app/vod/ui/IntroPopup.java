/*
 * Builds a full-screen, focusable popup that shows a plot summary in a TextView. The constructor
 * only prepares the window and never shows it.
 */
package app.vod.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.newvod.dream.R;

/**
 * 剧情简介窗口封装
 */
public final class IntroPopup {
    public View contentView;
    public PopupWindow popup;

    public IntroPopup(Context context, View anchor, String intro) {
        // inflate the content view.
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.movies_details_intro_layout, null);
        ((TextView) contentView.findViewById(R.id.movies_details_intro_text_v)).setText(intro);
        // create the full-size window.
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setTouchable(true);
        // 空白的背景
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // The listener holds this instance and nulls popup and contentView on dismiss, so a
        // dismissed IntroPopup has no window left to show again.
        popup.setOnDismissListener(new PopupDismissListener(this, anchor));
    }
}
