/*
 * Keeps the subtitle look (config) and applies it to a SimpleSubtitleView. LoadTask reads the saved
 * choices from SubtitlePrefs when the activity starts. The settings pages change the look through
 * the set-methods; with save set, a choice is queued and onSettingsDismissed writes the queue when
 * the settings dialog closes. An empty string value means "apply the current config".
 */
package subtitle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.widget.subtitle.widget.SimpleSubtitleView;
import com.widget.subtitle.widget.utils.SubConfig;

import java.util.concurrent.Future;

import prefs.SubtitlePrefs;

public final class SubtitleManager {
    public static SubtitleManager instance;
    public SubConfig config = new SubConfig();
    /** Run on LoadTask's thread once the saved config is in place. */
    public Runnable callback;
    public Future loadFuture;
    /** The saved position: margin in px of the anchored edge and "true" for the top edge; empty until one is saved. */
    public String margin = "";
    public String isTop = "";
    private SharedPreferences.Editor editor;

    public static synchronized SubtitleManager getInstance() {
        if (instance == null) {
            instance = new SubtitleManager();
        }
        return instance;
    }

    /** width is the widest the view may grow, as a percentage of the screen width. */
    public void setWidth(SimpleSubtitleView view, String width, boolean save) {
        if (!TextUtils.isEmpty(width)) {
            config.width = width;
            put("SUB_WIDTH", width, save);
        }
        if (!TextUtils.isEmpty(config.width)) {
            view.setMaxWidth(view.getResources().getDisplayMetrics().widthPixels * Integer.parseInt(config.width) / 100);
        }
    }

    /** color is "#RRGGBB", transparency "N%"; the last flag also applies the text colour. */
    public void setBackground(SimpleSubtitleView view, String color, String transparency, boolean save, boolean withText) {
        if (!TextUtils.isEmpty(color)) {
            config.bgColor = color;
            put("SUB_BG_COLOR", color, save);
        }
        if (!TextUtils.isEmpty(transparency)) {
            config.bgTransparency = transparency;
            put("SUB_BG_TRANSPARENCY", transparency, save);
        }
        if (!TextUtils.isEmpty(config.bgColor) || !TextUtils.isEmpty(config.bgTransparency)) {
            config.backgroundColor = backgroundOf(config.bgColor, config.bgTransparency);
        }
        applyColors(view, config.textColor, config.backgroundColor, false, withText);
    }

    public void setColor(SimpleSubtitleView view, String color, boolean save) {
        if (!TextUtils.isEmpty(color)) {
            config.color = color;
            config.textColor = Color.parseColor(color);
            put("SUB_COLOR", color, save);
        }
        applyColors(view, config.textColor, config.backgroundColor, false, true);
    }

    /** size in sp. */
    public void setFontSize(SimpleSubtitleView view, String size, boolean save) {
        if (!TextUtils.isEmpty(size)) {
            config.fontSize = size;
            config.textSize = Float.parseFloat(size);
            config.textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
            put("SUB_FONT_SIZE", size, save);
        }
        applyTextSize(view, config.textSize, config.textSizeUnit, false);
    }

    /** Anchors the view (in a FrameLayout) to the top or bottom edge, margin px away from it. */
    public void setPosition(SimpleSubtitleView view, String margin, String isTop, boolean save) {
        if (!TextUtils.isEmpty(margin)) {
            this.margin = margin;
            this.isTop = isTop;
            put("SUB_POS_MARGIN", margin, save);
            put("SUB_POS_TOP", isTop, save);
        }
        if (!TextUtils.isEmpty(this.margin)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            boolean top = Boolean.parseBoolean(this.isTop);
            lp.gravity = (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = top ? Integer.parseInt(this.margin) : 0;
            lp.bottomMargin = top ? 0 : Integer.parseInt(this.margin);
            view.setLayoutParams(lp);
        }
    }

    /** The apply-methods set the view; save also keeps the value in config. */
    public void applyTextSize(SimpleSubtitleView view, float size, int unit, boolean save) {
        view.setTextSize(unit, size);
        if (save) {
            config.textSize = size;
            config.textSizeUnit = unit;
        }
    }

    /** withText: the text colour is applied along with the background. */
    public void applyColors(SimpleSubtitleView view, int textColor, int backgroundColor, boolean save, boolean withText) {
        if (withText) {
            view.setTextColor(textColor);
        }
        view.setBackgroundColor(backgroundColor);
        if (save) {
            config.textColor = textColor;
            config.backgroundColor = backgroundColor;
        }
    }

    public void applyBottomPadding(SimpleSubtitleView view, int bottomPadding, boolean save) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
        if (save) {
            config.bottomPadding = bottomPadding;
        }
    }

    public void applyBold(SimpleSubtitleView view, boolean bold, boolean save) {
        view.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        if (save) {
            config.bold = bold;
        }
    }

    public void applyShadow(SimpleSubtitleView view, boolean shadow, boolean save) {
        view.setShadowLayer(shadow ? 3f : 0f, 1f, 1f, Color.BLACK);
        if (save) {
            config.shadow = shadow;
        }
    }

    /** Writes the choices queued while the settings dialog was open. */
    public void onSettingsDismissed() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    private void put(String key, String value, boolean save) {
        SharedPreferences prefs = SubtitlePrefs.getInstance().prefs;
        if (save && prefs != null) {
            if (editor == null) {
                editor = prefs.edit();
            }
            editor.putString(key, value);
        }
    }

    /** A colour alone is shown at 50% transparency, a transparency alone over black. */
    static int backgroundOf(String color, String transparency) {
        int rgb = TextUtils.isEmpty(color) ? Color.BLACK : Color.parseColor(color);
        int pct = TextUtils.isEmpty(transparency) ? 50 : Integer.parseInt(transparency.replace("%", ""));
        return (100 - pct) * 255 / 100 << 24 | rgb & 0xFFFFFF;
    }

    /** Reads the saved choices into a new config for mgr. */
    public static final class LoadTask implements Runnable {
        public final SubtitleManager mgr;
        public final Context context;

        public LoadTask(SubtitleManager mgr, Context context) {
            this.mgr = mgr;
            this.context = context;
        }

        @Override
        public void run() {
            SharedPreferences prefs = SubtitlePrefs.getInstance().prefs;
            if (prefs == null) {
                return;
            }
            SubConfig c = new SubConfig();
            c.width = prefs.getString("SUB_WIDTH", "");
            c.bgColor = prefs.getString("SUB_BG_COLOR", "");
            c.bgTransparency = prefs.getString("SUB_BG_TRANSPARENCY", "");
            c.color = prefs.getString("SUB_COLOR", "");
            c.fontSize = prefs.getString("SUB_FONT_SIZE", "");
            if (!TextUtils.isEmpty(c.bgColor) || !TextUtils.isEmpty(c.bgTransparency)) {
                c.backgroundColor = backgroundOf(c.bgColor, c.bgTransparency);
            }
            if (!TextUtils.isEmpty(c.color)) {
                c.textColor = Color.parseColor(c.color);
            }
            if (!TextUtils.isEmpty(c.fontSize)) {
                c.textSize = Float.parseFloat(c.fontSize);
            }
            mgr.margin = prefs.getString("SUB_POS_MARGIN", "");
            mgr.isTop = prefs.getString("SUB_POS_TOP", "");
            mgr.config = c;
            if (mgr.callback != null) {
                mgr.callback.run();
            }
        }
    }
}
