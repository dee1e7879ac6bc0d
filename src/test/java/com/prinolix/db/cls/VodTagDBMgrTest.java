/*
 * Checks VodTagDBMgr's storage under Robolectric. Favourites, play history, play URLs with cached
 * progress, kinds and subtitles are each written and read back through the manager's insert, query
 * and delete calls. The shared Ins() instance is released after each test.
 */
package com.prinolix.db.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinolix.db.datas.VODTagPlayUrl;
import com.prinolix.db.datas.VodTagKind;
import com.prinolix.db.datas.VodTagMovie;
import com.prinolix.db.datas.VodTagSub;
import com.prinolix.utils.VodTagHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VodTagDBMgrTest {
    private final VodTagDBMgr db = VodTagDBMgr.Ins();

    @After
    public void tearDown() {
        db.release();
    }

    /**
     * The title "t" + uuid shows which row came back; uuid "a" gives "ta".
     */
    private static VodTagMovie movie(long id, String uuid) {
        VodTagMovie m = new VodTagMovie();
        m.setId(id);
        m.setUuid(uuid);
        m.setTitle("t" + uuid);
        return m;
    }

    @Test
    public void favouritesInsertQueryDeleteOneAndClear() {
        db.insertFavMovie(movie(1, "a"));
        db.insertFavMovie(movie(2, "b"));
        assertEquals("ta", db.queryFavMovie("a").getTitle());
        assertEquals(2, db.queryFavMovies().size());
        // Deleting by uuid removes only that favourite, leaving "b" as the only row.
        db.deleteFavMovie("a");
        assertNull(db.queryFavMovie("a"));
        assertEquals("b", db.queryFavMovies().get(0).getUuid());
        db.deleteFavMovies();
        assertEquals(0, db.queryFavMovies().size());
    }

    @Test
    public void historyKeepsOneRowPerMovieNewestFirst() throws InterruptedException {
        VodTagMovie a = movie(1, "a");
        db.insertHistoryMovie(a);
        // The sleeps keep the inserts apart in time, so newest-first order is unambiguous.
        Thread.sleep(5);
        db.insertHistoryMovie(movie(2, "b"));
        Thread.sleep(5);
        a.setPlayPos(3);
        // Inserting "a" again updates its row instead of adding one: two rows remain, "a" moves to
        // the front, and its play position 3 is stored.
        db.insertHistoryMovie(a);
        List<VodTagMovie> list = db.queryHistoryMovies();
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).getUuid());
        assertEquals(3, db.queryHistoryMovie("a").getPlayPos());
    }

    @Test
    public void cachedPlayProgressIsReadBackForUuidAndUrl() {
        // The seventh constructor value, 0 and 1 here, is the index that queryPlayUrl("u", 1)
        // selects by; both URLs belong to uuid "u".
        db.insertPlayUrls(Arrays.asList(new VODTagPlayUrl(null, "/v/1.m3u8", "u", null, "E1", null, 0, 0, 0),
                new VODTagPlayUrl(null, "/v/2.m3u8", "u", null, "E2", null, 1, 0, 0)));
        VODTagPlayUrl second = db.queryPlayUrl("u", 1);
        second.setPlayProgress(4200);
        // Only the second URL gets cached progress, and the lookup is keyed by uuid and URL path,
        // so the first URL reads back null.
        db.insertCachePlayUrl(second);
        assertEquals(4200, db.queryCachePlayUrl("u", "/v/2.m3u8").getPlayProgress());
        assertNull(db.queryCachePlayUrl("u", "/v/1.m3u8"));

        VodTagMovie m = movie(1, "u");
        m.setPlayPos(1);
        // scanPlayUrl picks the URL at the movie's play position, 1, and carries its cached
        // progress of 4200.
        VODTagPlayUrl resumed = new VodTagHelper().scanPlayUrl(m).blockingFirst();
        assertEquals("/v/2.m3u8", resumed.getUrl());
        assertEquals(4200, resumed.getPlayProgress());
    }

    @Test
    public void kindsFoundByNameAndParentTag() {
        // The second value is the kind's tag and the third is its parent tag: 101 and 102 sit
        // under 1, and 901 sits under -1.
        db.insertKinds(Arrays.asList(new VodTagKind(null, 1, 0, 0, 1, "电影", "ALL_KIND", null, null, null),
                new VodTagKind(null, 101, 1, 0, 1, "喜剧", "ALL_KIND", null, null, null),
                new VodTagKind(null, 102, 1, 0, 2, "爱情", "ALL_KIND", null, null, null),
                new VodTagKind(null, 901, -1, 0, 1, "中国/大陆", "ALL_KIND", null, null, null)));
        assertEquals(1, db.queryKind("电影").getTag());
        assertEquals("喜剧", db.queryKindForTag(101).getName());
        assertEquals(2, db.queryKindsForPTag(1).size());
        assertEquals("中国/大陆", db.queryKindsForPTag(-1).get(0).getName());
        assertNull(db.queryKind("综艺"));
        // A kind read back matches a separate instance of the same name in a hash set.
        assertTrue(new HashSet<>(db.queryKindsForPTag(1))
                .contains(new VodTagKind(null, 101, 1, 0, 1, "喜剧", "ALL_KIND", null, null, null)));
    }

    @Test
    public void subtitlesFoundByEpisodeUuidAndLang() {
        // The second value is the episode and the fifth is the uuid; episode 2 has subtitles in
        // two languages.
        db.insertVodTagSubs(Arrays.asList(new VodTagSub(null, 1, 0, null, "u", "zh-CN", "s/u/1/zh.vtt"),
                new VodTagSub(null, 2, 0, null, "u", "zh-CN", "s/u/2/zh.vtt"),
                new VodTagSub(null, 2, 0, null, "u", "en", "s/u/2/en.vtt")));
        assertEquals("s/u/2/zh.vtt", db.queryVodTagSub(2, "u", "zh-CN").getUrl());
        assertEquals(2, db.queryVodTagSubs(2, "u").size());
        assertNull(db.queryVodTagSub(3, "u", "en"));
        // Deleting by uuid drops every subtitle of "u", including episode 1's.
        db.deleteVodTagSubs("u");
        assertNull(db.queryVodTagSub(1, "u", "zh-CN"));
    }
}
