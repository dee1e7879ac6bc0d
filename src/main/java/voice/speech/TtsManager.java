/*
 * Process-wide holder of the TextToSpeech engine and two flags: started, set by
 * TtsEnableSubscriber, and initialized, set by TtsInitListener. getInstance creates it lazily with
 * double-checked locking on the class.
 */
package voice.speech;

import android.speech.tts.TextToSpeech;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TtsManager
{
	public static TtsManager instance;

	public TextToSpeech tts = null;

	public AtomicBoolean started = new AtomicBoolean(false);

	public AtomicBoolean initialized = new AtomicBoolean(false);

	public static TtsManager getInstance()
	{
		if (instance == null) 
		{
		    synchronized (TtsManager.class) 
		    {
		        if (instance == null) {
		        	instance = new TtsManager();
		        }
		    }
		}
		return instance;
	}
}
