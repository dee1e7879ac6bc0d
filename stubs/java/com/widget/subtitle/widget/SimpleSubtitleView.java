/*
 * Stand-in for the outside subtitle widget's view (com.widget.subtitle.widget.SimpleSubtitleView),
 * which is not served: a TextView that shows the current cue of the subtitle set by
 * setSubtitlePath; its engine follows engine.mediaPlayer. setSubtitles(null) clears it.
 */
package com.widget.subtitle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import subtitle.ui.SubtitleInfo;

public class SimpleSubtitleView extends TextView {
    public final SubtitleEngine engine = new SubtitleEngine(this);

    public SimpleSubtitleView(Context context) {
        super(context);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubtitlePath(SubtitleInfo info) {
        engine.load(info.url);
    }

    public void setSubtitles(List<SubtitleEngine.Cue> cues) {
        engine.setCues(cues);
    }
}
