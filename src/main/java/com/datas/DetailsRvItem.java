/*
 * One entry of the details page's option row or audio track row: a label (key), a value, the row
 * type (0 image, 1 text) and the image of a type 0 row.
 */
package com.datas;

import android.graphics.drawable.Drawable;

public final class DetailsRvItem {
    private final String key;
    private final String val;
    private final int type;
    private final Drawable img;

    public DetailsRvItem(String key, String val, int type, Drawable img) {
        this.key = key;
        this.val = val;
        this.type = type;
        this.img = img;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public int getType() {
        return type;
    }

    public Drawable getImg() {
        return img;
    }
}
