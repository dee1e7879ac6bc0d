/*
 * Wraps a standard Button and delegates all label state to a LabelRenderer built from the same XML
 * attributes. Getters read the renderer's fields or sizing methods, setters hand both this view
 * and the new value to the renderer, and onDraw paints the renderer's output over the normal
 * button drawing.
 */
package com.views.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import label.LabelRenderer;

public class LabelButtonView extends Button{
    /**
     * Created once in the three-argument constructor and never reassigned here, so every getter
     * and setter relies on it being non-null; it is public, so outside code can reach the renderer
     * directly.
     */
    public LabelRenderer renderer;

    /**
     * Both shorter constructors funnel into the three-argument one, so the renderer is always
     * created, with the theme's button style as the default style (and null attrs when the view
     * is built from code).
     */
    public LabelButtonView(Context context) {
        this(context, null);
    }

    public LabelButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LabelButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderer=new LabelRenderer(context, attrs, defStyleAttr);
    }

    public int getLabelBackgroundColor() {
        return renderer.backgroundColor;
    }

    public int getLabelDistance() {
        return renderer.getDistance();
    }

    public int getLabelHeight() {
        return renderer.getHeight();
    }
    public int getLabelOrientation() {
        return renderer.orientation;
    }

    public String getLabelText() {
        return renderer.text;
    }

    public int getLabelTextColor() {
        return renderer.textColor;
    }

    public int getLabelTextSize() {
        return renderer.getTextSize();
    }

    public int getLabelTextStyle() {
        return renderer. textStyle;
    }

    /**
     * 标记背景的颜色
     */
    public void setLabelBackgroundColor(int  color) {
        renderer.setBackgroundColor(this,color);
    }
    /**
     * 标记与文字的间距
     */
    public void setLabelDistance(int distance) {
        renderer.setDistance(this,distance);
    }
    /**
     * 标记的高度
     */
    public void setLabelHeight(int height) {
        renderer.setHeight(this,height);
    }
    /**
     * 标记在文字的位置
     */
    public void setLabelOrientation(int orientation) {
        renderer.setOrientation(this,orientation);
    }
    /**
     * 说明文字
     */
    public void setLabelText(String text) {
        renderer.setText(this,text);
    }
    /**
     * 说明文字颜色
     */
    public void setLabelTextColor(int color) {
        renderer.setTextColor(this,color);
    }
    /**
     * 说明文字大小
     */
    public void setLabelTextSize(int sp) {
        renderer.setTextSize(this, sp);
    }
    /**
     * 文字样式
     */
    public void setLabelTextStyle(int textStyle) {
        renderer.setTextStyle(this,textStyle);
    }
    /**
     * 是否显示标记
     */
    public void setLabelVisual(boolean visual) {
        renderer.setVisual(this,visual);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Calls super first so the button's own background and text are drawn, then the renderer
        // paints on top using the measured size; being final, subclasses cannot skip this overlay.
        renderer.draw(canvas,getMeasuredWidth(),getMeasuredHeight());
    }
}
