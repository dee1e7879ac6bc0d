/*
 * Receives the speech setup result on the main thread for MainActivity: true once TtsManager has
 * started (handleVoiceKey then launches the recognizer).
 */
package speech;

import com.linklib.utils.MLog;
import com.renbevia.MainActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class SpeechInitTask implements Consumer<Boolean> {
    public final MainActivity activity;

    public SpeechInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean started) {
        MLog.d("Vod/Main", "speech started: " + started);
    }
}
