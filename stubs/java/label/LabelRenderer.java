/*
 * Stands in for the label helper of the labelview library (not served): holds a view's corner label
 * state, read from the LabelButtonView XML attributes, and draws it as a band across one corner with
 * the text along the band. distance and height are given in dp and the text size in sp; the setters
 * redraw the view when the value changes.
 */
package label;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.newvod.dream.R;

public class LabelRenderer {
    public static final int LEFT_TOP = 1;
    public static final int RIGHT_TOP = 2;
    public static final int LEFT_BOTTOM = 3;
    public static final int RIGHT_BOTTOM = 4;

    public int backgroundColor;
    public int orientation;
    public String text;
    public int textColor;
    public int textStyle;
    public boolean visual;

    private final float density;
    private final float scaledDensity;
    private int distancePx;
    private int heightPx;
    private int textSizePx;

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LabelRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelButtonView, defStyleAttr, 0);
        backgroundColor = a.getColor(R.styleable.LabelButtonView_label_backgroundColor, 0xFFD32F2F);
        distancePx = a.getDimensionPixelSize(R.styleable.LabelButtonView_label_distance, dp(20));
        heightPx = a.getDimensionPixelSize(R.styleable.LabelButtonView_label_height, dp(20));
        orientation = a.getInt(R.styleable.LabelButtonView_label_orientation, LEFT_TOP);
        text = a.getString(R.styleable.LabelButtonView_label_text);
        textColor = a.getColor(R.styleable.LabelButtonView_label_textColor, Color.WHITE);
        textSizePx = a.getDimensionPixelSize(R.styleable.LabelButtonView_label_textSize, Math.round(14 * scaledDensity));
        textStyle = a.getInt(R.styleable.LabelButtonView_label_textStyle, Typeface.NORMAL);
        visual = a.getBoolean(R.styleable.LabelButtonView_label_visual, true);
        a.recycle();
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    public int getDistance() {
        return Math.round(distancePx / density);
    }

    public int getHeight() {
        return Math.round(heightPx / density);
    }

    public int getTextSize() {
        return Math.round(textSizePx / scaledDensity);
    }

    public void setBackgroundColor(View view, int color) {
        if (backgroundColor != color) {
            backgroundColor = color;
            view.invalidate();
        }
    }

    public void setDistance(View view, int distance) {
        if (distancePx != dp(distance)) {
            distancePx = dp(distance);
            view.invalidate();
        }
    }

    public void setHeight(View view, int height) {
        if (heightPx != dp(height)) {
            heightPx = dp(height);
            view.invalidate();
        }
    }

    public void setOrientation(View view, int orientation) {
        if (this.orientation != orientation && orientation >= LEFT_TOP && orientation <= RIGHT_BOTTOM) {
            this.orientation = orientation;
            view.invalidate();
        }
    }

    public void setText(View view, String text) {
        if (text == null ? this.text != null : !text.equals(this.text)) {
            this.text = text;
            view.invalidate();
        }
    }

    public void setTextColor(View view, int color) {
        if (textColor != color) {
            textColor = color;
            view.invalidate();
        }
    }

    public void setTextSize(View view, int sp) {
        int px = Math.round(sp * scaledDensity);
        if (textSizePx != px) {
            textSizePx = px;
            view.invalidate();
        }
    }

    public void setTextStyle(View view, int textStyle) {
        if (this.textStyle != textStyle) {
            this.textStyle = textStyle;
            view.invalidate();
        }
    }

    public void setVisual(View view, boolean visual) {
        if (this.visual != visual) {
            this.visual = visual;
            view.invalidate();
        }
    }

    /**
     * Draws the band over the corner chosen by orientation in a view of the given size: its inner
     * edge cuts both sides distance from the corner, and it is height thick.
     */
    public void draw(Canvas canvas, int width, int height) {
        if (!visual || width <= 0 || height <= 0) {
            return;
        }
        boolean left = orientation == LEFT_TOP || orientation == LEFT_BOTTOM;
        boolean top = orientation == LEFT_TOP || orientation == RIGHT_TOP;
        float inner = distancePx;
        float outer = distancePx + heightPx * (float) Math.sqrt(2);
        path.reset();
        path.moveTo(x(left, width, 0), y(top, height, inner));
        path.lineTo(x(left, width, inner), y(top, height, 0));
        path.lineTo(x(left, width, outer), y(top, height, 0));
        path.lineTo(x(left, width, 0), y(top, height, outer));
        path.close();
        bandPaint.setColor(backgroundColor);
        canvas.drawPath(path, bandPaint);

        if (text == null || text.isEmpty()) {
            return;
        }
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizePx);
        textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The centre of the band's mid-line lies half way along it on the diagonal.
        float middle = (inner + outer) / 4;
        float cx = x(left, width, middle);
        float cy = y(top, height, middle);
        canvas.save();
        canvas.rotate(left == top ? -45 : 45, cx, cy);
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }

    private static float x(boolean left, int width, float offset) {
        return left ? offset : width - offset;
    }

    private static float y(boolean top, int height, float offset) {
        return top ? offset : height - offset;
    }
}
