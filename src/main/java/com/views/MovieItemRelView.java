/*
 * Root of a poster cell. The grid draws its own selection, so the adapters mark the cell the
 * listeners treat as focused through setFocused, which shows as the selected state.
 */
package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MovieItemRelView extends RelativeLayout {
    public MovieItemRelView(Context context) {
        super(context);
    }

    public MovieItemRelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemRelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFocused(boolean focused) {
        setSelected(focused);
    }
}
