/*
 * Stand-in for the outside subtitle widget's config (com.widget.subtitle.widget.utils.SubConfig),
 * which is not served: the look a SimpleSubtitleView is given. The typed fields are what is applied
 * to the view (text size in textSizeUnit, colours as ARGB, bottom padding in px); the string fields
 * keep the settings pages' choices as picked, empty until one is made.
 */
package com.widget.subtitle.widget.utils;

import android.graphics.Color;
import android.util.TypedValue;

public class SubConfig {
    public float textSize = 26f;
    public int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    public int textColor = Color.WHITE;
    public int backgroundColor = Color.TRANSPARENT;
    public int bottomPadding;
    public boolean bold;
    public boolean shadow = true;

    public String width = "";
    public String bgColor = "";
    public String bgTransparency = "";
    public String color = "";
    public String fontSize = "";
}
