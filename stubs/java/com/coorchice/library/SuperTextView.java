/*
 * Stand-in for SuperTextView (com.coorchice.library), which is not served: a TextView that draws
 * its state drawable while the show state is on, and its second drawable while the second show
 * state is on. Only the members the app calls. Both drawables fill the view behind the text; the
 * layout sets them with app:stv_state_drawable(2) and app:stv_isShowState(2).
 */
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.newvod.dream.R;

public class SuperTextView extends TextView {
    private Drawable drawable;
    private Drawable drawable2;
    private boolean showState;
    private boolean showState2;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        drawable = a.getDrawable(R.styleable.SuperTextView_stv_state_drawable);
        drawable2 = a.getDrawable(R.styleable.SuperTextView_stv_state_drawable2);
        showState = a.getBoolean(R.styleable.SuperTextView_stv_isShowState, false);
        showState2 = a.getBoolean(R.styleable.SuperTextView_stv_isShowState2, false);
        a.recycle();
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public SuperTextView setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
        return this;
    }

    public SuperTextView setShowState(boolean showState) {
        this.showState = showState;
        invalidate();
        return this;
    }

    public SuperTextView setShowState2(boolean showState2) {
        this.showState2 = showState2;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showState && drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        if (showState2 && drawable2 != null) {
            drawable2.setBounds(0, 0, getWidth(), getHeight());
            drawable2.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
