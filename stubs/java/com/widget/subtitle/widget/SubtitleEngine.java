/*
 * Stand-in for the engine of the outside subtitle widget (com.widget.subtitle.widget), which is not
 * served. It fetches a WebVTT file with OkHttp, parses its cues, and while cues are loaded refreshes
 * its view about every 100 ms through handler message 2184: the cue whose time span holds
 * mediaPlayer's position is shown, and nothing outside every span.
 */
package com.widget.subtitle.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SubtitleEngine implements Handler.Callback {
    public static final int MSG_REFRESH = 2184;
    public static final long REFRESH_MS = 100L;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public IMediaPlayer mediaPlayer;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final SimpleSubtitleView view;
    private List<Cue> cues;
    private Call call;

    SubtitleEngine(SimpleSubtitleView view) {
        this.view = view;
    }

    /** Drops what is loaded or loading, then fetches url; its cues are shown once parsed. */
    void load(String url) {
        setCues(null);
        final Call c = CLIENT.newCall(new Request.Builder().url(url).build());
        call = c;
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
            }

            @Override
            public void onResponse(Call done, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        return;
                    }
                    final List<Cue> parsed = parse(r.body().string());
                    handler.post(() -> {
                        if (call == c) {
                            setCues(parsed);
                        }
                    });
                }
            }
        });
    }

    void setCues(List<Cue> cues) {
        if (call != null) {
            call.cancel();
            call = null;
        }
        this.cues = cues;
        handler.removeMessages(MSG_REFRESH);
        show(null);
        if (cues != null) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_REFRESH || cues == null) {
            return false;
        }
        Cue shown = null;
        if (mediaPlayer != null) {
            long pos = mediaPlayer.getCurrentPosition();
            for (Cue cue : cues) {
                if (cue.start <= pos && pos < cue.end) {
                    shown = cue;
                    break;
                }
            }
        }
        show(shown);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_MS);
        return true;
    }

    private void show(Cue cue) {
        view.setText(cue == null ? "" : cue.text);
        view.setVisibility(cue == null ? View.INVISIBLE : View.VISIBLE);
    }

    /** WebVTT: blocks split by blank lines; a cue block has "start --> end [settings]" then its text. */
    static List<Cue> parse(String vtt) {
        List<Cue> list = new ArrayList<>();
        for (String block : vtt.replace("\r", "").split("\n\\s*\n")) {
            String[] lines = block.trim().split("\n");
            for (int i = 0; i < lines.length; i++) {
                int arrow = lines[i].indexOf("-->");
                if (arrow < 0) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (int j = i + 1; j < lines.length; j++) {
                    text.append(j > i + 1 ? "\n" : "").append(lines[j].replaceAll("<[^>]*>", ""));
                }
                String end = lines[i].substring(arrow + 3).trim().split("\\s+")[0];
                list.add(new Cue(time(lines[i].substring(0, arrow)), time(end), text.toString()));
                break;
            }
        }
        return list;
    }

    /** hh:mm:ss.ttt or mm:ss.ttt to milliseconds. */
    private static long time(String s) {
        String[] parts = s.trim().split(":");
        long ms = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            ms = ms * 60 + Long.parseLong(parts[i]);
        }
        return ms * 60000 + Math.round(Double.parseDouble(parts[parts.length - 1]) * 1000);
    }

    public static class Cue {
        public final long start;
        public final long end;
        public final String text;

        public Cue(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }
}
