/*
 * A view over one IMediaPlayer: setVideoPath opens a new player with the pending request headers,
 * a seek before the player is prepared is kept and applied once it is, start waits for prepare the
 * same way, and the listeners set here receive the player's callbacks after the view's own state
 * (currentState / targetState) is updated. setRender(1) adds the RenderView the aspect ratio is
 * applied to, setRender(0) removes it.
 */
package com.models.vod.views.medias;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Map;

import app.vod.VodPrefs;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * The view's state moves through the STATE_ constants below, and only PREPARED, PLAYING, PAUSED
 * and PLAYBACK_COMPLETED let calls reach the player; requests made earlier wait in targetState and
 * seekWhenPrepared until onPrepared.
 */
public class IjkVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public VodPrefs settings;
    public Context appContext;
    public IMediaPlayer mediaPlayer;
    public RenderView renderView;
    public int currentAspectRatio;
    /**
     * currentState is what the player has reached, while targetState is what the caller last asked
     * for; openVideo leaves targetState as it is, so a view that was playing starts the next video
     * as soon as it is prepared.
     */
    public int currentState = STATE_IDLE;
    public int targetState = STATE_IDLE;
    /** Headers for the next player opened; null once handed to a player. */
    public Map<String, String> headers;
    private String path;
    /**
     * Pending seek in ms, where 0 also means none, so a seekTo(0) made before prepare leaves
     * nothing to apply.
     */
    private long seekWhenPrepared;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The state is set first so the seekTo and start below pass isInPlaybackState and go
            // straight to the player; the caller's listener runs before them and already sees
            // PREPARED.
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // Example: setVideoPath, then seekTo(30000) and start() before prepare store 30000 and
            // PLAYING; here the seek reaches the player and clears seekWhenPrepared, and then
            // playback starts.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // targetState follows, so a later prepare does not start on its own; start() still
            // works afterwards because COMPLETED counts as a playback state.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // With no caller listener, the error goes back to the player as not handled (false).
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Info events change no state here and are only passed on.
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Audio focus and VodPrefs are reached through the application context.
        appContext = context.getApplicationContext();
        settings = new VodPrefs(appContext);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /** 0: no render view; 1: a surface. */
    public void setRender(int render) {
        // Any earlier surface is removed first, so the view holds at most one RenderView; any
        // value other than 1 leaves it with none.
        if (renderView != null) {
            removeView(renderView);
            renderView = null;
        }
        if (render == 1) {
            renderView = new RenderView(getContext());
            renderView.setAspectRatio(currentAspectRatio);
            addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public void setVideoPath(String path) {
        this.path = path;
        // Cleared so that a seek still pending for the previous video is not applied to this one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // Without a path nothing changes, and an existing player is kept.
        if (path == null) {
            return;
        }
        if (mediaPlayer != null) {
            // The old player is released before a new one replaces it, so the view drives one
            // player at a time.
            mediaPlayer.release();
        }
        ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setDataSource(path, headers);
        // Headers serve one open only; a later setVideoPath without setting them again opens with
        // null headers.
        headers = null;
        mediaPlayer.prepareAsync();
        // prepareAsync returns at once, and onPrepared later moves the state to PREPARED.
        currentState = STATE_PREPARING;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // This is set even when the player is not ready, so a start made while preparing is
        // carried out by onPrepared.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a playing player is paused, but targetState still becomes PAUSED, which keeps
        // onPrepared from starting a video that is still preparing.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Outside a playback state this reports 0, and getDuration reports -1; the player's long
        // values are cast to int.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public ITrackInfo[] getTrackInfo() {
        return mediaPlayer == null ? null : mediaPlayer.getTrackInfo();
    }

    /** The selected audio track's index in getTrackInfo(), or -1. */
    public int getSelectedTrack() {
        // instanceof is false for a null player too, so both cases give -1.
        return mediaPlayer instanceof IjkMediaPlayer
                ? ((IjkMediaPlayer) mediaPlayer).getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) : -1;
    }
}
