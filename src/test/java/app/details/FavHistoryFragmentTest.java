/*
 * Drives favourites and history through the full MainActivity, signed in, with the VodServer
 * started for each test. watch opens a DetailsPage through changeFragment, waits for its player so
 * playback records the movie, optionally taps favourite and backs out to Home. openFromHome taps
 * Home's favourite or history icon and waits for the grid's adapter to reach the expected count,
 * since the list fills after the page opens. Results are compared as uuid lists, newest first.
 */
package app.details;

import static support.MainLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import app.dialogs.MovieOptionsDialog;

import auth.ActivityClassProvider;

import com.linklib.data.TestAccount;
import com.newvod.dream.R;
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
import org.robolectric.shadows.ShadowDialog;

import vodserver.VodServer;

/** Favourites and history opened from Home in MainActivity, signed in, with the VOD server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavHistoryFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        VodServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The sign-in stand-in refuses at start; the test then signs in by hand.
        ActivityClassProvider.getInstance().awaitInit();
        TestAccount.signIn();
    }

    @After
    public void tearDown() {
        activity.setActRestarted(true);
        controller.pause().stop().destroy();
        TestAccount.signOut();
        VodTagDBMgr.Ins().release();
    }

    private void back() {
        // Only a DOWN is dispatched; idling the main looper lets the back step and its fragment
        // change finish before the next action.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the movie's details page, where playback records it in history; fav taps its favourite button. */
    private void watch(String uuid, boolean fav) throws InterruptedException {
        VodTagMovie movie = new VodTagMovie();
        movie.setUuid(uuid);
        DetailsPage page = new DetailsPage(movie);
        activity.changeFragment(page);
        waitFor(() -> page.isPlayerReady);
        if (fav) {
            page.mFavView.performClick();
        }
        back();
    }

    private FavHistoryFragment openFromHome(boolean isFav, int count) throws InterruptedException {
        // After each back the last fragment is Home again.
        HomeFragment home = (HomeFragment) activity.getLastFragment();
        (isFav ? home.favIcon : home.historyIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FavHistoryFragment page = (FavHistoryFragment) activity.getLastFragment();
        // Waiting on the count, since the grid fills after the page is shown.
        waitFor(() -> page.movieAdapter.getCount() == count);
        return page;
    }

    private static List<String> uuids(FavHistoryFragment page) {
        List<String> out = new ArrayList<>();
        for (VodTagMovie m : page.movieAdapter.movies) {
            out.add(m.getUuid());
        }
        return out;
    }

    @Test
    public void favouritesFromTheDetailsPageAreListedAndDeleteOneAndClearAllEmptyTableAndGrid() throws Exception {
        watch("v0006", true);
        watch("v0011", true);
        FavHistoryFragment page = openFromHome(true, 2);
        // v0011 was favourited last and is listed first.
        assertEquals(List.of("v0011", "v0006"), uuids(page));

        // A long press on position 0 (v0011) opens the movie options dialog, whose delete button
        // removes that favourite and leaves v0006.
        page.movieGrid.getOnItemLongClickListener().onItemLongClick(page.movieGrid, null, 0, 0);
        ((MovieOptionsDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.movie_options_dialog_del_v).performClick();
        waitFor(() -> page.movieAdapter.getCount() == 1);
        assertEquals(List.of("v0006"), uuids(page));
        assertEquals(1, VodTagDBMgr.Ins().queryFavMovies().size());

        // Clear all must empty both the table and the grid.
        page.clearButton.performClick();
        waitFor(() -> page.movieAdapter.getCount() == 0);
        assertTrue(VodTagDBMgr.Ins().queryFavMovies().isEmpty());
    }

    @Test
    public void historyListsTheWatchedMoviesNewestFirst() throws Exception {
        watch("v0006", false);
        watch("v0011", false);
        watch("v0020", false);
        FavHistoryFragment page = openFromHome(false, 3);
        // History lists the movies in reverse order of watching.
        assertEquals(List.of("v0020", "v0011", "v0006"), uuids(page));
    }

    @Test
    public void aMovieUnfavouritedOnItsDetailsPageLeavesTheGridOnReturn() throws Exception {
        watch("v0006", true);
        watch("v0011", true);
        FavHistoryFragment page = openFromHome(true, 2);
        // Position 1 is v0006, the older favourite; it is unfavourited on its own details page.
        page.movieGrid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        DetailsPage details = (DetailsPage) activity.getLastFragment();
        waitFor(() -> details.isPlayerReady);
        details.mFavView.performClick();
        back();
        // On return the grid reloads and drops v0006, leaving v0011.
        waitFor(() -> page.movieAdapter.getCount() == 1);
        assertEquals(List.of("v0011"), uuids(page));
        page.clearButton.performClick();    // the page's buttons still work after the return
        waitFor(() -> page.movieAdapter.getCount() == 0);
    }
}
