/*
 * Keeps one shared helper for kind-based VOD filtering that reuses the parent's movie and
 * tag-detail scans, with the movie scan handed to the app's IO scheduler. Two static methods build
 * parallel arrays from string resources: display labels and the filter values that go with them,
 * matched by index. The nested Runnable samples total received bytes once a second and posts a
 * formatted speed string to a Handler until it is stopped or interrupted. A small helper cancels a
 * running Future and interrupts it.
 */
package app.vod.kindfilter;

import android.content.Context;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Handler;

import app.vod.FilterState;
import auth.ActivityClassProvider;

import com.linklib.utils.Utils;
import com.newvod.dream.R;
import com.prinolix.db.datas.VODTagDetail;
import com.prinolix.db.datas.VodTagMovie;
import com.prinolix.utils.VodTagHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 电影分类相关 Helper
 */
public final class KindTagHelper extends VodTagHelper {
    /**
     * Shared instance, created on the first getInstance call; because it is public and not final,
     * other code can also read or replace it directly.
     */
    public static volatile KindTagHelper instance;

    /**
     * Uses double-checked creation: the outer null test skips the lock once an instance exists,
     * and the inner test inside the class lock stops two threads that both saw null from each
     * building their own instance.
     */
    public static KindTagHelper getInstance() {
        if (null == instance) {
            synchronized (KindTagHelper.class) {
                if (null == instance) {
                    instance = new KindTagHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Empty on purpose for this subclass: the helper holds no resources here, so callers may call
     * release at any time without effect.
     */
    @Override
    public final void release() {
    }

    /**
     * Takes the stream built by the parent's scan unchanged and only adds subscribeOn with
     * Schedulers.io(); this scheduler choice is the only difference from the inherited
     * behaviour.
     */
    @Override
    public final Observable<List<VodTagMovie>> scanMovies(ActivityClassProvider comb, Context context, FilterState ft) {
        return super.scanMovies(comb, context, ft).subscribeOn(Schedulers.io());
    }

    /**
     * Pure delegation with no scheduler attached, unlike scanMovies, so where the detail scan runs
     * is left to the parent and the caller.
     */
    @Override
    public final Observable<VODTagDetail> scanVODTagDetail(ActivityClassProvider comb, VodTagMovie movie, FilterState ft) {
        return super.scanVODTagDetail(comb, movie, ft);
    }

    /**
     * Returns labels in a fixed order, reading resources on every call so the current
     * configuration's strings are used; entry i must describe the same kind as entry i of
     * kindValues, so any kind added, removed or moved must change both methods in the same
     * position, and index 0 is the all-kinds entry.
     */
    public static String[] kindNames(Context context) {
        Resources res = context.getResources();
        return new String[]{
                res.getString(R.string.kind_key_all),
                res.getString(R.string.kind_key_dy),
                res.getString(R.string.kind_key_dsj),
                res.getString(R.string.kind_key_zy),
                res.getString(R.string.kind_key_tyyl),
                res.getString(R.string.kind_key_ktdm),
                res.getString(R.string.kind_key_se),
                res.getString(R.string.kind_key_yy),
                res.getString(R.string.kind_key_js),
                res.getString(R.string.kind_key_xj),
                res.getString(R.string.kind_key_aq),
                res.getString(R.string.kind_key_dz),
                res.getString(R.string.kind_key_qz),
                res.getString(R.string.kind_key_fz),
                res.getString(R.string.kind_key_jingsong),
                res.getString(R.string.kind_key_kb),
                res.getString(R.string.kind_key_xy),
                res.getString(R.string.kind_key_dh),
                res.getString(R.string.kind_key_jt),
                res.getString(R.string.kind_key_qh),
                res.getString(R.string.kind_key_mh),
                res.getString(R.string.kind_key_kh),
                res.getString(R.string.kind_key_zz),
                res.getString(R.string.kind_key_qc),
                res.getString(R.string.kind_key_hbo),
                res.getString(R.string.kind_key_dsn),
                res.getString(R.string.kind_key_jq),
                res.getString(R.string.kind_key_zj),
                res.getString(R.string.kind_key_qt),

                res.getString(R.string.kind_key_mx),
                res.getString(R.string.kind_key_zn),
                res.getString(R.string.kind_key_yinyue),
                res.getString(R.string.kind_key_wx),
                res.getString(R.string.kind_key_gz),
                res.getString(R.string.kind_key_dp),
                res.getString(R.string.kind_key_ls),
                res.getString(R.string.kind_key_xb),
                res.getString(R.string.kind_key_yq),
                res.getString(R.string.kind_key_ox),
                res.getString(R.string.kind_key_ds),
                res.getString(R.string.kind_key_jl),
                res.getString(R.string.kind_key_diezhan),
                res.getString(R.string.kind_key_za),
                res.getString(R.string.kind_key_cy),
                res.getString(R.string.kind_key_gt),
                res.getString(R.string.kind_key_sh),

                res.getString(R.string.kind_key_nd),
                res.getString(R.string.kind_key_nc),
                res.getString(R.string.kind_key_sz),
                res.getString(R.string.kind_key_wj),
                res.getString(R.string.kind_key_netflix),
                res.getString(R.string.kind_key_shaoer),

                res.getString(R.string.kind_key_bb),
                res.getString(R.string.kind_key_ft),
                res.getString(R.string.kind_key_yx),
                res.getString(R.string.kind_key_wh),
                res.getString(R.string.kind_key_qy),
                res.getString(R.string.kind_key_tkx),
                res.getString(R.string.kind_key_zrx),
                res.getString(R.string.kind_key_jingji),
                res.getString(R.string.kind_key_jingyan),
                res.getString(R.string.kind_key_gaoxiao),
                res.getString(R.string.kind_key_rx),
                res.getString(R.string.kind_key_cl),
                res.getString(R.string.kind_key_zhiyu),
                res.getString(R.string.kind_key_lizhi),
                res.getString(R.string.kind_key_jizhan),
                res.getString(R.string.kind_key_lianai),
                res.getString(R.string.kind_key_tuili),
                res.getString(R.string.kind_key_xiaoyuan),
                res.getString(R.string.kind_key_richang),
                res.getString(R.string.kind_key_meishi),
                res.getString(R.string.kind_key_zhichang),
                res.getString(R.string.kind_key_paomian),
                res.getString(R.string.kind_key_hjh),
                res.getString(R.string.kind_key_wuxian),
                res.getString(R.string.kind_key_xuanhuan),
                res.getString(R.string.kind_key_xsg),
                res.getString(R.string.kind_key_mhg),
                res.getString(R.string.kind_key_yxg),
                res.getString(R.string.kind_key_dongwu),
                res.getString(R.string.kind_key_jiuyuan),
                res.getString(R.string.kind_key_jqr),
                res.getString(R.string.kind_key_qiche),
                res.getString(R.string.kind_key_konglong),
                res.getString(R.string.kind_key_mofa),
                res.getString(R.string.kind_key_yizhi),
                res.getString(R.string.kind_key_baike),
                res.getString(R.string.kind_key_shougong),
                res.getString(R.string.kind_key_meishu),
                res.getString(R.string.kind_key_wudao),
                res.getString(R.string.kind_key_shuxue),
                res.getString(R.string.kind_key_guoxue),
                res.getString(R.string.kind_key_pinyin),
                res.getString(R.string.kind_key_shizi),
                res.getString(R.string.kind_key_xueyinyu),
                res.getString(R.string.kind_key_ysrs),
                res.getString(R.string.kind_key_shrc),
                res.getString(R.string.kind_key_haoxiguan),
                res.getString(R.string.kind_key_gongzhu),
                res.getString(R.string.kind_key_yundong),
                res.getString(R.string.kind_key_zhentan),
                res.getString(R.string.kind_key_rexue),
                res.getString(R.string.kind_key_yingxiong),
                res.getString(R.string.kind_key_qtlx),
                res.getString(R.string.kind_key_renwen),
                res.getString(R.string.kind_key_yiliao),
                res.getString(R.string.kind_key_ziran),
                res.getString(R.string.kind_key_mengchong),
                res.getString(R.string.kind_key_caijing),
                res.getString(R.string.kind_key_junshi),
                res.getString(R.string.kind_key_tanxian),
                res.getString(R.string.kind_key_shehui),
                res.getString(R.string.kind_key_keji),
                res.getString(R.string.kind_key_luyou),
                res.getString(R.string.kind_key_zhongguo),
                res.getString(R.string.kind_key_xianggang),
                res.getString(R.string.kind_key_taiwan),
                res.getString(R.string.kind_key_meiguo),
                res.getString(R.string.kind_key_ouzhou),
                res.getString(R.string.kind_key_riben),
                res.getString(R.string.kind_key_hanguo),
                res.getString(R.string.kind_key_xinmatai),
                res.getString(R.string.kind_key_yindu)
        };
    }

    /**
     * Parallel to kindNames: a caller that finds a label's index there reads the filter value at
     * that same index here, so both arrays must stay the same length and order.
     */
    public static String[] kindValues(Context context) {
        Resources res = context.getResources();
        return new String[]{
                res.getString(R.string.kind_val_all),
                res.getString(R.string.kind_val_dy),
                res.getString(R.string.kind_val_dsj),
                res.getString(R.string.kind_val_zy),
                res.getString(R.string.kind_val_tyyl),
                res.getString(R.string.kind_val_ktdm),
                res.getString(R.string.kind_val_se),
                res.getString(R.string.kind_val_yy),
                res.getString(R.string.kind_val_js),
                res.getString(R.string.kind_val_xj),
                res.getString(R.string.kind_val_aq),
                res.getString(R.string.kind_val_dz),
                res.getString(R.string.kind_val_qz),
                res.getString(R.string.kind_val_fz),
                res.getString(R.string.kind_val_jingsong),
                res.getString(R.string.kind_val_kb),
                res.getString(R.string.kind_val_xy),
                res.getString(R.string.kind_val_dh),
                res.getString(R.string.kind_val_jt),
                res.getString(R.string.kind_val_qh),
                res.getString(R.string.kind_val_mh),
                res.getString(R.string.kind_val_kh),
                res.getString(R.string.kind_val_zz),
                res.getString(R.string.kind_val_qc),
                res.getString(R.string.kind_val_hbo),
                res.getString(R.string.kind_val_dsn),
                res.getString(R.string.kind_val_jq),
                res.getString(R.string.kind_val_zj),
                res.getString(R.string.kind_val_qt),

                res.getString(R.string.kind_val_mx),
                res.getString(R.string.kind_val_zn),
                res.getString(R.string.kind_val_yinyue),
                res.getString(R.string.kind_val_wx),
                res.getString(R.string.kind_val_gz),
                res.getString(R.string.kind_val_dp),
                res.getString(R.string.kind_val_ls),
                res.getString(R.string.kind_val_xb),
                res.getString(R.string.kind_val_yq),
                res.getString(R.string.kind_val_ox),
                res.getString(R.string.kind_val_ds),
                res.getString(R.string.kind_val_jl),
                res.getString(R.string.kind_val_diezhan),
                res.getString(R.string.kind_val_za),
                res.getString(R.string.kind_val_cy),
                res.getString(R.string.kind_val_gt),
                res.getString(R.string.kind_val_sh),

                res.getString(R.string.kind_val_nd),
                res.getString(R.string.kind_val_nc),
                res.getString(R.string.kind_val_sz),
                res.getString(R.string.kind_val_wj),
                res.getString(R.string.kind_val_netflix),
                res.getString(R.string.kind_val_shaoer),

                res.getString(R.string.kind_val_bb),
                res.getString(R.string.kind_val_ft),
                res.getString(R.string.kind_val_yx),
                res.getString(R.string.kind_val_wh),
                res.getString(R.string.kind_val_qy),
                res.getString(R.string.kind_val_tkx),
                res.getString(R.string.kind_val_zrx),
                res.getString(R.string.kind_val_jingji),
                res.getString(R.string.kind_val_jingyan),
                res.getString(R.string.kind_val_gaoxiao),
                res.getString(R.string.kind_val_rx),
                res.getString(R.string.kind_val_cl),
                res.getString(R.string.kind_val_zhiyu),
                res.getString(R.string.kind_val_lizhi),
                res.getString(R.string.kind_val_jizhan),
                res.getString(R.string.kind_val_lianai),
                res.getString(R.string.kind_val_tuili),
                res.getString(R.string.kind_val_xiaoyuan),
                res.getString(R.string.kind_val_richang),
                res.getString(R.string.kind_val_meishi),
                res.getString(R.string.kind_val_zhichang),
                res.getString(R.string.kind_val_paomian),
                res.getString(R.string.kind_val_hjh),
                res.getString(R.string.kind_val_wuxian),
                res.getString(R.string.kind_val_xuanhuan),
                res.getString(R.string.kind_val_xsg),
                res.getString(R.string.kind_val_mhg),
                res.getString(R.string.kind_val_yxg),
                res.getString(R.string.kind_val_dongwu),
                res.getString(R.string.kind_val_jiuyuan),
                res.getString(R.string.kind_val_jqr),
                res.getString(R.string.kind_val_qiche),
                res.getString(R.string.kind_val_konglong),
                res.getString(R.string.kind_val_mofa),
                res.getString(R.string.kind_val_yizhi),
                res.getString(R.string.kind_val_baike),
                res.getString(R.string.kind_val_shougong),
                res.getString(R.string.kind_val_meishu),
                res.getString(R.string.kind_val_wudao),
                res.getString(R.string.kind_val_shuxue),
                res.getString(R.string.kind_val_guoxue),
                res.getString(R.string.kind_val_pinyin),
                res.getString(R.string.kind_val_shizi),
                res.getString(R.string.kind_val_xueyinyu),
                res.getString(R.string.kind_val_ysrs),
                res.getString(R.string.kind_val_shrc),
                res.getString(R.string.kind_val_haoxiguan),
                res.getString(R.string.kind_val_gongzhu),
                res.getString(R.string.kind_val_yundong),
                res.getString(R.string.kind_val_zhentan),
                res.getString(R.string.kind_val_rexue),
                res.getString(R.string.kind_val_yingxiong),
                res.getString(R.string.kind_val_qtlx),
                res.getString(R.string.kind_val_renwen),
                res.getString(R.string.kind_val_yiliao),
                res.getString(R.string.kind_val_ziran),
                res.getString(R.string.kind_val_mengchong),
                res.getString(R.string.kind_val_caijing),
                res.getString(R.string.kind_val_junshi),
                res.getString(R.string.kind_val_tanxian),
                res.getString(R.string.kind_val_shehui),
                res.getString(R.string.kind_val_keji),
                res.getString(R.string.kind_val_luyou),
                res.getString(R.string.kind_val_zhongguo),
                res.getString(R.string.kind_val_xianggang),
                res.getString(R.string.kind_val_taiwan),
                res.getString(R.string.kind_val_meiguo),
                res.getString(R.string.kind_val_ouzhou),
                res.getString(R.string.kind_val_riben),
                res.getString(R.string.kind_val_hanguo),
                res.getString(R.string.kind_val_xinmatai),
                res.getString(R.string.kind_val_yindu)
        };
    }

    /**
     * 取消任务
     */
    public final void cancelFuture(Future<?> f) {
        // A null Future is ignored, so callers can pass a task field that was never started.
        if (null != f) {
            // Passing true interrupts the worker thread if the task is already running; a Future
            // that already finished or was cancelled is left as it is.
            f.cancel(true);
        }
    }

    /**
     * 每秒统计下载速度并发送给 handler
     */
    public static final class NetworkSpeedMonitor implements Runnable {
        /**
         * Loop flag: run sets it to true on entry, and stop or run's own exit clears it; the loop
         * checks it once per pass, so a stop takes effect after the current one-second sleep ends.
         */
        public volatile boolean running;
        /**
         * Target for the speed messages; stop sets it to null, so no messages should be expected
         * after the monitor has stopped.
         */
        public Handler handler;

        public NetworkSpeedMonitor(Handler handler) {
            this.handler = handler;
        }

        /**
         * Called both by outside code and from run's finally block, so after the loop ends for any
         * reason the flag is false and the Handler reference is dropped.
         */
        public final void stop() {
            running = false;
            handler = null;
        }

        @Override
        public final void run() {
            running = true;
            // Reused across passes and cleared whenever a new speed is computed, so a pass with no
            // new bytes sends 0KB/S; before the first computed speed the text is empty.
            StringBuilder builder = new StringBuilder();
            // The byte and time baselines start at 0, so the first pass divides the byte total
            // since boot by the full epoch-millisecond clock value; integer division then usually
            // gives 0 and the first message reads 0KB/S.
            long lastRxBytes = 0L;
            try {
                long lastTime = 0L;
                try {
                    while (running) {
                        // TrafficStats.getTotalRxBytes counts bytes received on all network
                        // interfaces since the device booted, so the difference from the previous
                        // pass is the traffic received in that interval.
                        long totalRxBytes = TrafficStats.getTotalRxBytes();
                        long currentTimeMillis = System.currentTimeMillis();
                        long deltaBytes = totalRxBytes - lastRxBytes;
                        // When no bytes arrived the speed computes to zero; only a counter that
                        // went backwards leaves the builder as it was.
                        if (deltaBytes >= 0L) {
                            long deltaTime = currentTimeMillis - lastTime;
                            // Guards the division below against a zero interval, which can happen
                            // if two samples fall in the same millisecond.
                            if (deltaTime != 0L) {
                                builder.setLength(0);
                                // 字节/毫秒 换算为 KB/S
                                long kbPerSecond = deltaBytes * 1000L / deltaTime / 1024L;
                                // From 1000 KB/s upward the value is shown in MB: 2000 / 1024.0 =
                                // 1.953125, which the "#.##" pattern prints as "1.95", giving
                                // "1.95MB/S".
                                if (kbPerSecond >= 1000L) {
                                    builder.append(new DecimalFormat("#.##").format(kbPerSecond / 1024.0));
                                    builder.append("MB/S");
                                } else {
                                    // Below the threshold the whole-number KB value is shown as it
                                    // is, for example "512KB/S".
                                    builder.append(kbPerSecond);
                                    builder.append("KB/S");
                                }
                            }
                        }
                        // Posts the current text with message code 37 on every pass, whether or
                        // not it changed, so the receiver gets about one update per second.
                        Utils.sendMsg(handler, builder.toString(), 37);
                        // An interrupt, for example from cancelFuture on the Future running this
                        // monitor, makes sleep throw; the catch below then ends the loop.
                        Thread.sleep(1000L);
                        // The new baselines are the values read before the sleep, so the next
                        // interval covers the sleep plus the time spent in one loop pass.
                        lastRxBytes = totalRxBytes;
                        lastTime = currentTimeMillis;
                    }
                } catch (Exception e) {
                    // Any exception, including the interrupt that ends a cancelled monitor, only
                    // prints its stack trace and leaves the loop; the monitor does not restart
                    // itself.
                    e.printStackTrace();
                }
            } finally {
                // Always runs stop, so running is false and the Handler is released however the
                // loop ended.
                stop();
            }
        }
    }
}
