/*
 * Starts the shared speech setup once per TtsManager and reports it through the emitter. When
 * already started it only completes; otherwise it creates the TextToSpeech engine if absent,
 * ensures the SingletonHolder instance, builds an HTTP client with the platform's default trust
 * managers, sets started, and emits TRUE before completing. started is set without waiting for the
 * engine's init callback, so initialized may still be false when TRUE arrives.
 */
package voice.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import app.util.numeral.SingletonHolder;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import okhttp3.OkHttpClient;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TtsEnableSubscriber implements ObservableOnSubscribe<Boolean>
{
	public final TtsManager manager;

	public final Context context;

	public TtsEnableSubscriber(TtsManager manager, Context context)
	{
		super();

		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void subscribe(final ObservableEmitter<Boolean> emitter)
	{
		if(manager.started.get())
		{
			emitter.onComplete();
		}
		else
		{
			if(manager.tts==null)
			{
				manager.tts = new TextToSpeech(context, new TtsInitListener(manager));
			}

			if(SingletonHolder.instance==null)
			{
				synchronized(SingletonHolder.class)
				{
					if(SingletonHolder.instance==null)
					{
						SingletonHolder.instance = new SingletonHolder();
					}
				}
			}
			Objects.requireNonNull(SingletonHolder.instance);

			TrustManager[] trustManagers = null;
			SSLSocketFactory sslSocketFactory = null;
				
			try
			{
				final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory load the platform's default trusted
				// certificates.
				trustManagerFactory.init((KeyStore) null);
				trustManagers = trustManagerFactory.getTrustManagers();
				final SSLContext sslContext = SSLContext.getInstance("SSL");
				sslContext.init(null, trustManagers, new SecureRandom());
				sslSocketFactory = sslContext.getSocketFactory();
			} 
			catch(Exception e)
			{
				// Any failure leaves sslSocketFactory null, and the builder then keeps its own
				// socket settings.
				e.printStackTrace();
			} 

			final OkHttpClient.Builder builder = new OkHttpClient.Builder();

			builder.connectTimeout(30L, TimeUnit.SECONDS);
			builder.readTimeout(30L, TimeUnit.SECONDS);
			builder.writeTimeout(30L, TimeUnit.SECONDS);
			builder.retryOnConnectionFailure(false);

			if(sslSocketFactory!=null)
			{
				// This is reached only when the try block succeeded, so trustManagers is set; the
				// first manager is assumed to be an X509TrustManager.
				builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
			}

			builder.build();

			manager.started.set(true);

			emitter.onNext(Boolean.TRUE);
			emitter.onComplete();
		}
		
	}
}
