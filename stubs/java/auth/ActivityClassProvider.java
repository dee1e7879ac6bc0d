/*
 * Stand-in for the sign-in library's account object (ActivityClassProvider), which can't be had:
 * one singleton that is configured by MainActivity, runs its tasks on an executor, delivers
 * sign-in events to the registered ActPageListeners and gives the request headers of the VOD
 * server. Its sign-in always comes back refused with the expired state (-3); nothing here or in a
 * setting signs in.
 */
package auth;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dream.paylogin.acts.PayLoginActPage;
import com.linklib.data.UsrInfo;
import com.newvod.dream.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pay.PayListener;

public final class ActivityClassProvider implements PayListener {
    private static ActivityClassProvider instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<PayLoginActPage.ActPageListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String loginUrl;
    private Future<?> initFuture;

    public Future<?> episodeFuture;
    public EpisodeTask episodeTask;

    public static synchronized ActivityClassProvider getInstance() {
        if (instance == null) {
            instance = new ActivityClassProvider();
        }
        return instance;
    }

    public static ActivityClassProvider getActivityClass() {
        return getInstance();
    }

    public static ActivityClassProvider get() {
        return getInstance();
    }

    /**
     * Configures the sign-in (service address, company id, app key, ..., app id) and starts it.
     */
    public void init(Context context, String loginUrl, String comId, String appKey, String tKey, String conf,
                     String user, String password, String fileProvider, String appId, boolean autoLogin, int version) {
        this.context = context;
        this.loginUrl = loginUrl;
        String regId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UsrInfo.Ins().setDevice(appId, regId == null ? "" : regId, Build.SERIAL, Build.HARDWARE);
        startInitTask(false, false);
    }

    public void addActListener(PayLoginActPage.ActPageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void delActListener(PayLoginActPage.ActPageListener listener) {
        listeners.remove(listener);
    }

    public Future<?> submitTask(Runnable task) {
        return executor.submit(task);
    }

    public synchronized void stopInitTask(boolean interrupt) {
        if (initFuture != null) {
            initFuture.cancel(interrupt);
            initFuture = null;
        }
    }

    public synchronized void startInitTask(boolean restart, boolean quiet) {
        stopInitTask(false);
        initFuture = submitTask(new InitTask(this));
    }

    /**
     * Blocks until the running sign-in attempt has ended (or was stopped); true once it has.
     */
    public boolean awaitInit() throws InterruptedException {
        Future<?> f;
        synchronized (this) {
            f = initFuture;
        }
        if (f != null) {
            try {
                f.get();
            } catch (ExecutionException | CancellationException ignored) {
            }
        }
        return true;
    }

    /**
     * Headers every request to the VOD server carries: the app id, the device and the account
     * token (empty while signed out).
     */
    public Map<String, String> reqInnerHeaders(Context context, boolean withHost) {
        UsrInfo usrInfo = UsrInfo.Ins();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Id", usrInfo.getAppID());
        headers.put("X-Device-Id", usrInfo.getInfo("REG_ID"));
        headers.put("X-Token", usrInfo.getInfo("SER_TOKEN"));
        return headers;
    }

    /**
     * Purchases go through the same service as the sign-in: refused.
     */
    @Override
    public void pay(Activity activity, String payName, String payCode) {
        submitTask(new RefuseTask(this, UsrInfo.STATE_PAY_ERR, R.string.paylogin_pay_err_tips, false));
    }

    /**
     * The sign-in: the service can't be reached from here, so the answer is the refusal with the
     * expired state.
     */
    static final class InitTask implements Runnable {
        final ActivityClassProvider provider;

        InitTask(ActivityClassProvider provider) {
            this.provider = provider;
        }

        @Override
        public void run() {
            new RefuseTask(provider, UsrInfo.STATE_EXPIRED, R.string.paylogin_expire_tips, true).run();
        }
    }

    static final class RefuseTask implements Runnable {
        final ActivityClassProvider provider;
        final int state;
        final int tipsId;
        final boolean expireErr;

        RefuseTask(ActivityClassProvider provider, int state, int tipsId, boolean expireErr) {
            this.provider = provider;
            this.state = state;
            this.tipsId = tipsId;
            this.expireErr = expireErr;
        }

        @Override
        public void run() {
            Context ctx = provider.context;
            UsrInfo.Ins().refuse(state, ctx.getString(R.string.paylogin_tips), ctx.getString(tipsId), expireErr);
            for (PayLoginActPage.ActPageListener listener : provider.listeners) {
                listener.onFailed();
            }
        }
    }

    /**
     * Follows the signed-in account while it lasts (restarted after each successful sign-in).
     * Without the service there is nothing to renew: it ends at once.
     */
    public static final class EpisodeTask implements Runnable {
        public ActivityClassProvider provider;

        public EpisodeTask(ActivityClassProvider provider) {
            this.provider = provider;
        }

        @Override
        public void run() {
        }
    }
}
