/*
 * Screen scale helpers. Layouts are measured in pt on a 1280-pixel-wide design: setDensityScale
 * puts the value BaseActivity computes (widthPixels * 72 / 1280) in xdpi, the field the pt unit
 * scales by, so 1pt is widthPixels / 1280 pixels. dpToPx converts dp with the system density.
 */
package display;

import android.content.res.Resources;

public final class DensityHelper {

    public static void setDensityScale(Resources resources, float xdpi) {
        resources.getDisplayMetrics().xdpi = xdpi;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
