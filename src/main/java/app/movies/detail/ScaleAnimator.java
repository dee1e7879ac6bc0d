/*
 * Focus zoom for list and grid items: onFocusChange grows a view to the given scale when it gains
 * focus and brings it back to its normal size when it loses it, over the given duration.
 * create() gives the default 1.05 zoom over 100 ms.
 */
package app.movies.detail;

import android.view.View;

public final class ScaleAnimator {
    public final float scaleX;
    public final float scaleY;
    public final int duration;

    public ScaleAnimator(float scaleX, float scaleY, int duration) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.duration = duration;
    }

    public static ScaleAnimator create() {
        return create(1.05f, 1.05f, 100);
    }

    public static ScaleAnimator create(float scaleX, float scaleY, int duration) {
        return new ScaleAnimator(scaleX, scaleY, duration);
    }

    public void onFocusChange(View view, boolean hasFocus) {
        view.animate().scaleX(hasFocus ? scaleX : 1f).scaleY(hasFocus ? scaleY : 1f).setDuration(duration).start();
    }
}
