/*
 * Records the speech engine's initialization result in the shared TtsManager, setting initialized
 * to true only for SUCCESS and to false for any other status.
 */
package voice.speech;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener
{
    public final TtsManager manager;

    public TtsInitListener(TtsManager manager)
    {
        super();

        this.manager = manager;
    }

    @Override
    public final void onInit(final int status)
    {
        manager.initialized.set(status==TextToSpeech.SUCCESS);
    }
}
