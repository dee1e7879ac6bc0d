/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (a native player, not served
 * on Maven Central). It decodes nothing: prepareAsync fetches the HLS playlist (OkHttp, with the
 * given headers) and takes the duration from its #EXTINF entries (through the first variant of a
 * master playlist) and one audio track per #EXT-X-MEDIA TYPE=AUDIO entry. The position then moves
 * with time x speed while started; seeks report buffering start/end; the end reports completion.
 * All callbacks run on the main thread.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public final class IjkMediaPlayer implements IMediaPlayer {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private volatile boolean released;
    private String path;
    private Map<String, String> headers;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private boolean prepared;
    private boolean rendered;
    private boolean playing;
    private boolean completed;
    private long duration;
    private long basePosition;
    private long baseTime;
    private float speed = 1.0F;
    private ITrackInfo[] tracks;
    private int selectedAudioTrack = -1;

    /** Nothing to load: the stand-in has no native part. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /**
     * Empty here, whereas in ijkplayer this is a native method that starts profiling of the named
     * library.
     */
    public static void native_profileBegin(String libName) {
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        this.path = path;
        this.headers = headers;
    }

    @Override
    public void updateHeader(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * ijkplayer hands the source to its native FFmpeg-based player, but this prepares only an HLS
     * playlist. A failed request, a body that is not a playlist, or a playlist with no #EXTINF
     * ends in onError with MEDIA_ERROR_UNKNOWN and extra 0.
     */
    @Override
    public void prepareAsync() {
        final String url = path;
        final Map<String, String> requestHeaders = headers;
        new Thread(() -> {
            try {
                final List<Map<String, String>> audios = new ArrayList<>();
                String playlist = fetch(url, requestHeaders);
                final String variant = variantOf(playlist, audios);
                if (variant != null) {
                    playlist = fetch(HttpUrl.get(url).resolve(variant).toString(), requestHeaders);
                }
                final long ms = durationOf(playlist);
                if (ms <= 0) {
                    throw new IllegalStateException("no #EXTINF in " + url);
                }
                handler.post(() -> onPrepared(ms, audios));
            } catch (Exception e) {
                handler.post(() -> {
                    if (!released && onErrorListener != null) {
                        onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                });
            }
        }, "ijk-prepare").start();
    }

    private static String fetch(String url, Map<String, String> headers) throws Exception {
        final Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }

    /** Collects the audio renditions of a master playlist and returns its first variant's URI (null for a media playlist). */
    private static String variantOf(String playlist, List<Map<String, String>> audios) {
        String variant = null;
        boolean streamInf = false;
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-MEDIA:")) {
                final Map<String, String> attributes = new HashMap<>();
                final Matcher m = ATTRIBUTE.matcher(line.substring(13));
                while (m.find()) {
                    attributes.put(m.group(1), m.group(2).replace("\"", ""));
                }
                if ("AUDIO".equals(attributes.get("TYPE"))) {
                    audios.add(attributes);
                }
            } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                streamInf = true;
            } else if (streamInf && variant == null && !line.isEmpty() && !line.startsWith("#")) {
                variant = line;
            }
        }
        return variant;
    }

    private static long durationOf(String playlist) {
        double seconds = 0;
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                final int comma = line.indexOf(',');
                seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma).trim());
            }
        }
        return Math.round(seconds * 1000);
    }

    private void onPrepared(long ms, List<Map<String, String>> audios) {
        if (released) {
            return;
        }
        // The tracks come from the playlist text alone, not from decoded streams as in ijkplayer:
        // one video entry with an empty format, then one audio entry per TYPE=AUDIO rendition, or
        // a single empty audio entry when there are none.
        if (audios.isEmpty()) {
            audios.add(new HashMap<>());
        }
        tracks = new ITrackInfo[audios.size() + 1];
        tracks[0] = new IjkTrackInfo(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO, new IjkMediaFormat(new HashMap<>()));
        for (int i = 0; i < audios.size(); i++) {
            tracks[i + 1] = new IjkTrackInfo(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, new IjkMediaFormat(audios.get(i)));
        }
        selectedAudioTrack = 1;
        duration = ms;
        prepared = true;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    private void info(int what) {
        handler.post(() -> {
            if (!released && onInfoListener != null) {
                onInfoListener.onInfo(this, what, 0);
            }
        });
    }

    /** Moves the time base to now, keeping the current position. */
    private void rebase() {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.uptimeMillis();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing) {
            handler.postAtTime(completion, baseTime + (long) Math.ceil((duration - basePosition) / speed));
        }
    }

    private void complete() {
        if (released || !playing) {
            return;
        }
        basePosition = duration;
        playing = false;
        completed = true;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (completed) {
            completed = false;
            basePosition = 0;
        }
        playing = true;
        baseTime = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!rendered) {
            rendered = true;
            info(MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    @Override
    public void pause() {
        if (playing) {
            rebase();
            playing = false;
            scheduleCompletion();
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onInfoListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    @Override
    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        info(MEDIA_INFO_BUFFERING_START);
        completed = false;
        basePosition = Math.max(0, Math.min(msec, duration));
        baseTime = SystemClock.uptimeMillis();
        scheduleCompletion();
        info(MEDIA_INFO_BUFFERING_END);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * The position is computed from the clock, not from decoding as in ijkplayer: basePosition
     * plus elapsed uptime times speed, capped at duration. For example, base 1000 ms with 2000 ms
     * elapsed at speed 1.5 gives 4000.
     */
    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return Math.min(duration, basePosition + (long) ((SystemClock.uptimeMillis() - baseTime) * speed));
    }

    @Override
    public long getDuration() {
        return prepared ? duration : 0;
    }

    @Override
    public void setSpeed(float speed) {
        if (speed > 0) {
            rebase();
            this.speed = speed;
            scheduleCompletion();
        }
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return tracks;
    }

    /**
     * Only audio is answered here and other types give -1, whereas ijkplayer also reports the
     * selected video and timed-text streams.
     */
    public int getSelectedTrack(int trackType) {
        return trackType == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO ? selectedAudioTrack : -1;
    }

    /**
     * This only records the audio index, so playback does not change, whereas ijkplayer switches
     * the native stream, for video and timed text as well.
     */
    public void selectTrack(int track) {
        if (tracks != null && track >= 0 && track < tracks.length
                && tracks[track].getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
            selectedAudioTrack = track;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
