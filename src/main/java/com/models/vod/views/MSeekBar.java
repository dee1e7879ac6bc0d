/*
 * The player's seek bar: one bar step is getSecondSeekEach() ms of video, and left/right move it by
 * seekStep steps, reported to the listener as a user change. dragging stays true from the first
 * key until the page clears it once the seek has settled.
 */
package com.models.vod.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.models.vod.views.medias.IjkVideoView;

public class MSeekBar extends SeekBar {
    public boolean dragging;
    public int defaultSeekStep = 10;
    public int seekStep = defaultSeekStep;
    public IjkVideoView videoView;
    public int duration;
    /** Last known play position in ms; -1 after a reset. */
    public int position = -1;

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ms of video per bar step. */
    public int getSecondSeekEach() {
        return 1000;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            dragging = true;
            setKeyProgressIncrement(seekStep);
        }
        return super.onKeyDown(keyCode, event);
    }
}
