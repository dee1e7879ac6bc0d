/*
 * Drives the movies category page inside a full MainActivity under Robolectric, against the
 * VodServer started before each test. Setup signs in and lets the activity load the kinds into
 * VodTagDBMgr. Each test then opens the page from Home's movie button and waits until its grid and
 * filter rows are filled. Helpers click row entries by their shown name, read the grid's titles
 * and send remote keys. After every click or key the main looper is idled so posted work runs
 * before the asserts, and waitFor polls for the asynchronous loads, which end with loadDisposable
 * cleared.
 */
package app.details;

import static support.MainLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.movies.detail.MovieGridAdapter2.MovieItemHolder;

import auth.ActivityClassProvider;

import com.linklib.data.TestAccount;
import com.linklib.utils.Utils;
import com.models.vod.datas.VodTagKindEx;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;
import com.renbevia.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vodserver.VodServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesPageFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        VodServer.start();
        // Giving the window focus lets views hold focus, which the dpad tests rely on.
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        ActivityClassProvider.getInstance().awaitInit();
        // Signed in by the tests only; message 53 is the sign-in check that loads the kinds.
        TestAccount.signIn();
        Utils.sendMsg(MainActivity.getHandler(activity), 53);
        // The kinds load asynchronously, so setup blocks until the "电影" kind can be read from the
        // database, before any test opens the page.
        waitFor(() -> VodTagDBMgr.Ins().queryKind("电影") != null);
    }

    @After
    public void tearDown() {
        // A restarted activity's destroy skips the process exit.
        activity.setActRestarted(true);
        // The activity is driven to destroyed before the account and the database singletons are
        // reset.
        controller.pause().stop().destroy();
        TestAccount.signOut();
        VodTagDBMgr.Ins().release();
    }

    /** Clicks Home's category button and waits for the page's rows and first grid page. */
    private MoviesPageFragment open(View homeButton) throws InterruptedException {
        homeButton.performClick();
        // Idling runs the work posted by the click, so that getLastFragment returns the newly
        // shown page.
        shadowOf(Looper.getMainLooper()).idle();
        MoviesPageFragment page = (MoviesPageFragment) activity.getLastFragment();
        // Waits for the load to finish and, in the same check, for the grid and for the third and
        // fourth rows to have items.
        waitFor(() -> page.loadDisposable == null && page.movieAdapter.getCount() > 0
                && page.thirdRowAdapter.getItemCount() > 0 && page.fourthRowAdapter.getItemCount() > 0);
        return page;
    }

    private MoviesPageFragment openMovies() throws InterruptedException {
        return open(((HomeFragment) activity.getLastFragment()).movieButton);
    }

    private static List<String> titles(MoviesPageFragment page) {
        List<String> out = new ArrayList<>();
        // Titles come in the adapter's list order, which the tests compare as the grid's order.
        for (VodTagMovie m : page.movieAdapter.movies) {
            out.add(m.getTitle());
        }
        return out;
    }

    /** Clicks the row entry shown as name and waits for the grid's new page. */
    private static void pick(MoviesPageFragment page, RecyclerView row, List<VodTagKindEx> kinds, String name)
            throws InterruptedException {
        int pos = 0;
        // A linear search by shown name; a name that is not in the row runs past the end and fails
        // with an index error instead of clicking a wrong entry.
        while (!kinds.get(pos).getShowName().equals(name)) {
            pos++;
        }
        // Scrolling and then idling lays out the entry's holder, since
        // findViewHolderForAdapterPosition gives null for positions that are not laid out.
        row.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Every pick starts a new load, so the caller reads the titles only after that load has
        // finished.
        waitFor(() -> page.loadDisposable == null);
    }

    private void press(int keyCode) {
        // Through the window's input stages, which also move focus when no view takes the key.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Both down and up are sent because a DPAD_CENTER click fires on key up; idling after
            // each lets posted focus changes and loads begin.
            activity.getWindow().injectInputEvent(new KeyEvent(action, keyCode));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensWithTheKindsFirstPageNewestFirst() throws InterruptedException {
        MoviesPageFragment page = openMovies();
        assertEquals("电影", page.titleText.getText().toString());
        // With no filter picked, the grid shows the kind's first page: all eight titles, newest
        // first.
        assertEquals(List.of("极速追击", "星际归途", "流浪地球", "笑傲人生", "雨中的你", "初恋那年", "功夫小子", "月光宝盒"),
                titles(page));
        assertEquals("全部", page.firstRowAdapter.kinds.get(0).getShowName());
    }

    @Test
    public void firstAndSecondRowEntriesFilterTheGridAndTheFilterButtonBringsTheRowsBack()
            throws InterruptedException {
        MoviesPageFragment page = openMovies();
        // "最近更新" reorders the same eight titles instead of filtering them; for example, "流浪地球"
        // moves from third place to first.
        pick(page, page.firstRowList, page.firstRowAdapter.kinds, "最近更新");
        assertEquals(List.of("流浪地球", "极速追击", "星际归途", "笑傲人生", "雨中的你", "功夫小子", "初恋那年", "月光宝盒"),
                titles(page));
        // A genre from the first row filters the grid down to its three titles, hides the second
        // row, and sets infoText to the name with its count, 3.
        pick(page, page.firstRowList, page.firstRowAdapter.kinds, "喜剧");
        assertEquals(List.of("笑傲人生", "功夫小子", "月光宝盒"), titles(page));
        assertEquals(View.GONE, page.secondRowRoot.getVisibility());
        assertEquals("喜剧（共3部）", page.infoText.getText().toString());
        // filterButton shows the second row again, and a pick there reloads the grid.
        page.filterButton.performClick();
        assertEquals(View.VISIBLE, page.secondRowRoot.getVisibility());
        pick(page, page.secondRowList, page.secondRowAdapter.kinds, "爱情");
        assertEquals(List.of("雨中的你", "初恋那年", "月光宝盒"), titles(page));
    }

    @Test
    public void yearAndAreaPicksNarrowTheGrid() throws InterruptedException {
        MoviesPageFragment page = openMovies();
        pick(page, page.fourthRowList, page.fourthRowAdapter.kinds, "2019");
        assertEquals(List.of("流浪地球", "笑傲人生"), titles(page));
        // The closing "earlier" entry takes every year below the last single-year entry.
        List<VodTagKindEx> years = page.fourthRowAdapter.kinds;
        // The year row's last entry is the "earlier" bucket. Its operator is "lt" and its value is
        // the name of the entry before it; for instance, a previous entry named 2010 would give
        // "lt 2010".
        VodTagKindEx earlier = years.get(years.size() - 1);
        assertEquals("lt " + years.get(years.size() - 2).getName(),
                earlier.getConditionOperator() + " " + earlier.getConditionValue());
        // Resetting the year to "全部" first leaves "香港" as the only filter, which keeps two titles.
        pick(page, page.fourthRowList, page.fourthRowAdapter.kinds, "全部");
        pick(page, page.thirdRowList, page.thirdRowAdapter.kinds, "香港");
        assertEquals(List.of("功夫小子", "月光宝盒"), titles(page));
    }

    @Test
    public void aCellReboundToAMovieWithoutAQualityFlagHidesTheQualityBadge() throws InterruptedException {
        MoviesPageFragment page = openMovies();
        // Only the first movie gets a quality mark in its description. The second is bound as
        // loaded and is expected to carry no quality flag.
        VodTagMovie uhd = page.movieAdapter.movies.get(0), plain = page.movieAdapter.movies.get(1);
        uhd.setDesc("动作/4K");
        // The grid's list is replaced with just the flagged movie, so the first cell binds it and
        // shows the badge.
        page.movieAdapter.setMovies(new ArrayList<>(List.of(uhd)), false);
        shadowOf(Looper.getMainLooper()).idle();
        MovieItemHolder cell = (MovieItemHolder) page.movieGrid.getChildAt(0).getTag();
        assertEquals(View.VISIBLE, cell.qualityLabel.getVisibility());
        page.movieAdapter.setMovies(new ArrayList<>(List.of(plain)), false);
        shadowOf(Looper.getMainLooper()).idle();
        // The view tag still holds the same MovieItemHolder, so the cell was reused and not
        // recreated. Binding the plain movie must therefore reset the badge itself.
        assertEquals(cell, page.movieGrid.getChildAt(0).getTag());
        assertEquals(View.GONE, cell.qualityLabel.getVisibility());
    }

    @Test
    public void dpadWalksFromSearchThroughTheRowsIntoTheGridAndDownAtItsEndAppendsTheNextPage()
            throws InterruptedException {
        MoviesPageFragment page = openMovies();
        // Pages of 3, so the next fresh load spreads the 8 titles over three pages.
        page.filterState.pageSize = 3;
        // "香港" followed by "全部" forces two fresh loads so that the page size of 3 applies; the
        // grid ends on the unfiltered first page, which holds three titles.
        pick(page, page.thirdRowList, page.thirdRowAdapter.kinds, "香港");
        pick(page, page.thirdRowList, page.thirdRowAdapter.kinds, "全部");
        assertEquals(List.of("极速追击", "星际归途", "流浪地球"), titles(page));
        // After the load, focus sits on the search button, where the key walk starts.
        assertTrue(page.searchButton.isFocused());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.secondRowList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.thirdRowList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.fourthRowList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.movieGrid.hasFocus());
        // Down on the grid's last row loads the next page and appends it, giving 3 + 3 = 6 titles,
        // with page two after page one.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> page.loadDisposable == null && page.movieAdapter.getCount() == 6);
        assertEquals(List.of("极速追击", "星际归途", "流浪地球", "笑傲人生", "雨中的你", "初恋那年"), titles(page));
    }

    @Test
    public void searchButtonOpensTheSearchPageForTheKindAndOkOnAPosterItsDetails() throws InterruptedException {
        MoviesPageFragment page = openMovies();
        // The search button holds focus, so DPAD_CENTER clicks it and opens SearchPageExFragment
        // with the page kind's tag.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        SearchPageExFragment search = (SearchPageExFragment) activity.getLastFragment();
        assertEquals(page.kind.getTag(), search.kindId);
        // Popping synchronously brings the movies page back before the key walk.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Right and three downs reach the grid, as in the dpad test. Right then moves to the
        // second poster and center opens it; "星际归途" is second in the newest-first list.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            press(key);
        }
        assertEquals("星际归途", ((DetailsPage) activity.getLastFragment()).mTagMovie.getTitle());
    }
}
