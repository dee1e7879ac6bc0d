/*
 * Exercises the search page hosted on its own in a plain FragmentActivity. Setup signs in, fills
 * VodTagDBMgr with kinds through a forced KindTagHelper scan, then adds the fragment and waits for
 * its kinds row and its first movie load; a load counts as done once moviesLoadTask is null.
 * Helpers press keypad keys and kind entries by their text, read the grid's titles and send remote
 * keys through the view root. The tests check typed searches in letters and zhuyin, kind
 * narrowing, the no-result retry, cell rebinding and appending a page when down is pressed at the
 * grid's end.
 */
package app.details;

import static support.MainLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.movies.detail.MovieGridAdapter3.MovieViewHolder;
import app.vod.FilterState;
import app.vod.kindfilter.KindTagHelper;

import auth.ActivityClassProvider;

import com.linklib.data.TestAccount;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vodserver.VodServer;

/** The search page in a plain activity, signed in, with the VOD server stand-in's kinds and titles. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageExFragmentTest {
    private FragmentActivity activity;
    private SearchPageExFragment page;

    @Before
    public void setUp() throws Exception {
        VodServer.start();
        TestAccount.signIn();
        // Window focus lets inputEdit and the lists hold focus for the dpad walk.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().windowFocusChanged(true).get();
        FilterState cfg = new FilterState();
        cfg.query = "1-1-33";
        // blockingFirst on a forced scan stores the kinds before the fragment is created;
        // cfg.query is passed as given.
        KindTagHelper.getInstance().scanKinds(ActivityClassProvider.getInstance(), activity, cfg, true).blockingFirst();
        page = new SearchPageExFragment();
        // commitNow attaches the fragment at once, so its views exist when waitFor starts polling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> page.kindsAdapter.getItemCount() > 0 && page.moviesLoadTask == null);
    }

    @After
    public void tearDown() {
        TestAccount.signOut();
        VodTagDBMgr.Ins().release();
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (VodTagMovie m : page.moviesAdapter.movies) {
            out.add(m.getTitle());
        }
        return out;
    }

    /** Clicks the key pad's keys, the way OK on each does, and waits for the search. */
    private void type(String... keys) throws InterruptedException {
        for (String key : keys) {
            // A key that is not in the current key set gives -1, and the holder lookup below then
            // fails with null.
            int pos = Arrays.asList(page.inputListAdapter.keys).indexOf(key);
            page.inputListView.scrollToPosition(pos);
            // Idling after the scroll lays out the key's holder so
            // findViewHolderForAdapterPosition can return it.
            shadowOf(Looper.getMainLooper()).idle();
            page.inputListView.findViewHolderForAdapterPosition(pos).itemView.performClick();
        }
        // Waits once, after the last key, for the search that the typed text starts.
        waitFor(() -> page.moviesLoadTask == null);
    }

    private void clickKind(String name) throws InterruptedException {
        int pos = 0;
        // A name that is not in the kinds row runs past the end and fails with an index error.
        while (!page.kindsAdapter.kinds.get(pos).getShowName().equals(name)) {
            pos++;
        }
        page.kindsView.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        page.kindsView.findViewHolderForAdapterPosition(pos).itemView.performClick();
        waitFor(() -> page.moviesLoadTask == null);
    }

    /** A remote key through the window's input stages, which also move the focus by default. */
    private void press(int keyCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, keyCode));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typedLettersFindTheMatchingTitlesAndAKindNarrowsThem() throws InterruptedException {
        // Before anything is typed, the page lists 30 titles.
        assertEquals(30, page.moviesAdapter.getCount());
        type("D", "Q");
        assertEquals("DQ", page.inputEdit.getText().toString());
        assertEquals(List.of("流浪地球", "地球脉动"), titles());
        // "纪实" narrows the same typed query to one title, and "全部" brings both back, so the typed
        // text survives kind changes.
        clickKind("纪实");
        assertEquals(List.of("地球脉动"), titles());
        clickKind("全部");
        assertEquals(List.of("流浪地球", "地球脉动"), titles());
    }

    @Test
    public void aKindGivenByTheMoviesPageIsTheSelectedKind() throws InterruptedException {
        // The kind tag is read from the database and passed to the constructor; the kinds row must
        // then select that kind.
        SearchPageExFragment byKind = new SearchPageExFragment(VodTagDBMgr.Ins().queryKind("纪实").getTag());
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, byKind).commitNow();
        waitFor(() -> byKind.kindsAdapter.getItemCount() > 0 && byKind.moviesLoadTask == null);
        // selectedPosition indexes kindsAdapter.kinds.
        assertEquals("纪实", byKind.kindsAdapter.kinds.get(byKind.kindsAdapter.selectedPosition).getShowName());
    }

    @Test
    public void theKeyPadStillSearchesAfterAnotherPageWasShownOverIt() throws InterruptedException {
        // Replacing the page with an empty fragment on the back stack destroys the search page's
        // view, and popping creates it again; the key pad of the new view must still search.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        type("D", "Q");
        assertEquals(List.of("流浪地球", "地球脉动"), titles());
    }

    @Test
    public void zhuyinKeysSearchByThePinyinInitialsTheyStandFor() throws InterruptedException {
        // inputTypeView switches the key pad to zhuyin keys, starting with "ㄅ".
        page.inputTypeView.performClick();
        assertEquals("ㄅ", page.inputListAdapter.keys[0]);
        // "ㄉ" and "ㄑ" find the same two titles as "D" and "Q" do.
        type("ㄉ", "ㄑ");
        assertEquals(List.of("流浪地球", "地球脉动"), titles());
    }

    @Test
    public void aCellReboundToAMovieWithoutAQualityFlagHidesTheQualityLabel() {
        VodTagMovie uhd = page.moviesAdapter.movies.get(0), plain = page.moviesAdapter.movies.get(1);
        // "蓝光" in the description gives the first movie a quality label; the second movie is bound
        // as loaded.
        uhd.setDesc("动作/蓝光");
        page.moviesAdapter.setMovies(new ArrayList<>(List.of(uhd)), false);
        shadowOf(Looper.getMainLooper()).idle();
        MovieViewHolder cell = (MovieViewHolder) page.moviesView.getChildAt(0).getTag();
        assertEquals(View.VISIBLE, cell.qualityLabel.getVisibility());
        page.moviesAdapter.setMovies(new ArrayList<>(List.of(plain)), false);
        shadowOf(Looper.getMainLooper()).idle();
        // The same MovieViewHolder is still tagged, so the reused cell must hide the label when it
        // rebinds.
        assertEquals(cell, page.moviesView.getChildAt(0).getTag());
        assertEquals(View.GONE, cell.qualityLabel.getVisibility());
    }

    @Test
    public void noMatchShowsTheNoDataStateAndRetrySearchesAgain() throws InterruptedException {
        // "ZZZ" matches no title.
        type("Z", "Z", "Z");
        assertEquals(0, page.moviesAdapter.getCount());
        assertEquals(View.VISIBLE, page.noDatasText.getVisibility());
        assertEquals(View.VISIBLE, page.noDatasButton.getVisibility());
        page.noDatasButton.performClick();
        // The click starts a new load at once, so moviesLoadTask is set right after it. The load
        // again ends empty, and the retry button stays visible.
        assertTrue(page.moviesLoadTask != null);
        waitFor(() -> page.moviesLoadTask == null);
        assertEquals(0, page.moviesAdapter.getCount());
        assertEquals(View.VISIBLE, page.noDatasButton.getVisibility());
    }

    @Test
    public void downAtTheGridsEndAppendsTheNextPage() throws InterruptedException {
        // A page size of 2 makes typing "D" return a first page of two matches.
        page.kindsPager.pageSize = 2;
        type("D");
        List<String> first = titles();
        assertEquals(2, first.size());
        // Typing leaves focus in inputEdit, where the key walk starts.
        assertTrue(page.inputEdit.isFocused());
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN}) {
            press(key);
        }
        assertTrue(page.moviesView.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Down at the grid's end appends the next page, giving 2 + 2 = 4 titles, with the first
        // two unchanged at the front.
        waitFor(() -> page.moviesLoadTask == null && page.moviesAdapter.getCount() == 4);
        assertEquals(first, titles().subList(0, 2));
    }
}
