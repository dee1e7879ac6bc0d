/*
 * Reads shadow and stroke styling for a view from its ShadowRootView attributes, pads the view
 * equally on every side by stroke width plus blur radius, and prepares an outer-blur paint and a
 * thin stroked paint. All of this happens in the constructor, and the results are left in public
 * fields.
 */
package app.vod.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.newvod.dream.R;

import display.DensityHelper;

public final class ShadowHelper {
    public int ambientColor;
    public int spotColor;
    public int selectedShadowColor;
    public int strokeColor;
    public int strokeWidth;
    public int blurRadius;
    public Paint blurPaint;
    public Paint strokePaint;
    public Drawable shadowDrawable;
    public RectF outerBounds;
    public RectF innerBounds;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public ShadowHelper(final View view, final AttributeSet attributeSet) {
        // A view with no background skips onDraw unless this flag is cleared.
        view.setWillNotDraw(false);
        view.setDrawingCacheEnabled(true);
        outerBounds = new RectF();
        innerBounds = new RectF();
        final Context context = view.getContext();
        final Resources resources = context.getResources();
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                com.renbevia.R.styleable.ShadowRootView);
        ambientColor = typedArray.getColor(2, -1);
        spotColor = typedArray.getColor(4, 0);
        selectedShadowColor = typedArray.getColor(3, resources.getColor(R.color.item_sel_shadow_color));
        strokeColor = typedArray.getColor(5, 0);
        // The defaults are 5 dp for the stroke and 40 dp for the blur, so an unstyled view gets
        // padding equal to the pixel size of 45 dp on each side.
        strokeWidth = typedArray.getDimensionPixelSize(0, DensityHelper.dpToPx(5f));
        blurRadius = typedArray.getDimensionPixelSize(6, DensityHelper.dpToPx(40f));
        shadowDrawable = typedArray.getDrawable(1);
        int padding = strokeWidth + blurRadius;
        // The array is recycled only after the last attribute read, and it must not be used after
        // this point.
        typedArray.recycle();
        // leave room for the stroke and the outer blur on every side
        view.setPadding(padding, padding, padding, padding);
        paddingTop = paddingBottom = paddingLeft = paddingRight = padding;
        (blurPaint = new Paint()).setMaskFilter(new BlurMaskFilter((float) blurRadius, BlurMaskFilter.Blur.OUTER));
        (strokePaint = new Paint())
                .setStrokeWidth((float) strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setMaskFilter(new BlurMaskFilter(0.5f, BlurMaskFilter.Blur.NORMAL));
    }
}
