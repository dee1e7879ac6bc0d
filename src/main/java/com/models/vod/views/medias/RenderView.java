/*
 * The surface IjkVideoView shows the video on. Its size inside the parent follows the aspect ratio
 * code: 0 fit the parent, 3 fill the parent, 4 16:9 and 5 4:3 inside the parent.
 */
package com.models.vod.views.medias;

import android.content.Context;
import android.view.SurfaceView;

public final class RenderView extends SurfaceView {
    public int aspectRatio;

    public RenderView(Context context) {
        super(context);
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final float ratio = aspectRatio == 4 ? 16F / 9F : aspectRatio == 5 ? 4F / 3F : 0F;
        if (ratio > 0 && width > 0 && height > 0) {
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }
}
