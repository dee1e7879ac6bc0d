/*
 * Root of a movie cell in the favourites / history grid and in the details page's lists. The
 * adapters mark the cell they treat as focused through setFocused, which shows as the view's
 * selected state (its background reacts to it).
 */
package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MovieItemView extends FrameLayout {

    public MovieItemView(Context context) {
        super(context);
    }

    public MovieItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocused(boolean focused) {
        setSelected(focused);
    }
}
