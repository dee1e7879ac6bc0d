/*
 * The poster grid of the browsing pages: a GridView moved by the D-pad, whose selection the pages
 * read and set (getSelectedItemPosition, getNumColumns, setSelection).
 */
package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TvGridView extends GridView {
    public TvGridView(Context context) {
        super(context);
    }

    public TvGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
