/*
 * Runs KindTagHelper's kind, movie-list and detail scans against a VodServer started once for the
 * class, and checks both what they emit and what they store in VodTagDBMgr. cfg builds each
 * request's FilterState with a fixed query, a base key and a page size. Failing requests retry
 * through RetryWithDelay, so assertErrorAfterRetries swaps a TestScheduler in for the computation
 * scheduler and moves virtual time until the chain ends. tearDown removes that hook and releases
 * the database.
 */
package com.prinolix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.linklib.utils.HostUtil;
import com.newvod.dream.R;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VODTagDetail;
import com.prinolix.db.datas.VodTagMovie;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.vod.FilterState;
import app.vod.kindfilter.KindTagHelper;
import auth.ActivityClassProvider;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import vodserver.VodServer;

@RunWith(RobolectricTestRunner.class)
public class VodTagHelperTest {
    private final KindTagHelper helper = KindTagHelper.getInstance();
    private final ActivityClassProvider provider = ActivityClassProvider.getInstance();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        VodServer.start();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        VodTagDBMgr.Ins().release();
    }

    private static FilterState cfg(int pageSize) {
        FilterState cfg = new FilterState();
        // reset comes first, so every request starts from the default state before its fields are
        // set.
        cfg.reset();
        cfg.query = "1-1-33";
        cfg.baseKey = "test";
        cfg.pageSize = pageSize;
        return cfg;
    }

    /** Subscribes and lets RetryWithDelay's waits pass at once; the chain must end in an error. */
    private static <T> void assertErrorAfterRetries(Observable<T> source) throws InterruptedException {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler asked for after this point is the test clock, so retry waits
        // pass only when the loop below advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        TestObserver<T> t = source.test();
        // Each 100 ms real wait that ends with no terminal event moves virtual time 3 seconds
        // forward, so a pending retry delay can elapse.
        while (!t.await(100, TimeUnit.MILLISECONDS)) {
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
        }
        t.assertNoValues().assertError(Throwable.class);
    }

    @Test
    public void scanKindsStoresTheTagTree() {
        assertTrue(helper.scanKinds(provider, ctx, cfg(0), true).blockingFirst());
        VodTagDBMgr db = VodTagDBMgr.Ins();
        // Each top-level kind name is read from the app's strings and must be stored as a kind.
        for (int id : new int[]{R.string.kind_val_dy, R.string.kind_val_dsj, R.string.kind_val_zy, R.string.kind_val_se,
                R.string.kind_val_ktdm, R.string.kind_val_js, R.string.kind_val_yy}) {
            assertNotNull(ctx.getString(id), db.queryKind(ctx.getString(id)));
        }
        int movieTag = db.queryKind(ctx.getString(R.string.kind_val_dy)).getTag();
        // The movie kind has 5 child kinds, and parent tag -1 also holds 5.
        assertEquals(5, db.queryKindsForPTag(movieTag).size());
        assertEquals(5, db.queryKindsForPTag(-1).size());
        // With kinds stored, an unforced scan answers at once.
        assertTrue(helper.scanKinds(provider, ctx, cfg(0), false).timeout(5, TimeUnit.SECONDS).blockingFirst());
    }

    @Test
    public void scanMoviesFiltersOrdersAndPages() {
        // A page size of 1 puts each match on its own page.
        FilterState cfg = cfg(1);
        cfg.putTag("ALL_KIND", 1);
        // The filters are year below 2020 and a letter containing "x"; the order is year
        // descending.
        cfg.putConditionFields("year", "year", "lt", "2020");
        cfg.putLikeCondition("letter", "letter", "%x%");
        cfg.putOrderFields("year", "year", "desc");
        List<VodTagMovie> first = helper.scanMovies(provider, ctx, cfg).blockingFirst();
        assertEquals(Arrays.asList("笑傲人生"), Arrays.asList(first.get(0).getTitle()));
        assertEquals(1, first.size());
        // A pageCount of 2 shows that two movies match, and the newer one, "笑傲人生", comes first.
        assertEquals(2, cfg.pageCount);
        // pageState 2 asks for the second page, which holds the older match, "功夫小子" from 2010.
        cfg.pageState = 2;
        List<VodTagMovie> second = helper.scanMovies(provider, ctx, cfg).blockingFirst();
        assertEquals("功夫小子", second.get(0).getTitle());
        assertEquals("2010", second.get(0).getYear());
        // The stored query key is built with the base key "test".
        assertEquals("test-1", second.get(0).getQueryKey());
    }

    @Test
    public void scanDetailStoresPlayUrlsAndSubtitles() {
        VodTagMovie m = new VodTagMovie();
        m.setUuid("v0019");
        VODTagDetail detail = helper.scanVODTagDetail(provider, m, cfg(0)).blockingFirst();
        assertEquals(6, detail.getPlayUrlNum());
        assertEquals(Arrays.asList("zh-CN", "zh-TW"), detail.getSubLangs());
        VodTagDBMgr db = VodTagDBMgr.Ins();
        // Index 1 is stored as the second episode, with "2" in its path and the title "第2集".
        assertEquals("/vod/v0019/2/index.m3u8", db.queryPlayUrl("v0019", 1).getUrl());
        assertEquals("第2集", db.queryPlayUrl("v0019", 1).getTitle());
        assertEquals("sub/v0019/3/tw.vtt", db.queryVodTagSub(3, "v0019", "zh-TW").getUrl());
    }

    @Test
    public void emptyOrMissingReplyEndsInError() throws Exception {
        VodTagMovie m = new VodTagMovie();
        m.setUuid("no-such-title");
        // An unknown uuid makes the scan emit nothing and end in an error once the retries are
        // spent.
        assertErrorAfterRetries(helper.scanVODTagDetail(provider, m, cfg(0)));

        String host = HostUtil.Ins().getCurDataHost();
        int closed;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The trailing ":port" of the data host is swapped for the closed port, so the kinds
        // request cannot connect.
        System.setProperty(HostUtil.DATA_HOST, host.replaceAll(":\\d+$", ":" + closed));
        try {
            assertErrorAfterRetries(helper.scanKinds(provider, ctx, cfg(0), true));
            // The failed scan stores no kinds.
            assertTrue(VodTagDBMgr.Ins().queryKinds().isEmpty());
        } finally {
            // Restoring the host lets later tests reach the server again.
            System.setProperty(HostUtil.DATA_HOST, host);
        }
    }
}
