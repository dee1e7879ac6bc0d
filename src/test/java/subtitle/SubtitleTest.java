/*
 * Robolectric tests of subtitles on DetailsPage, hosted in a bare FragmentActivity with an account
 * signed in. Picking a language shows the cue for the player's position, and closing clears it.
 * Font size and position chosen in the settings dialog reach the page's subtitle view and come
 * back on a later load. The VOD server starts once per class. Each test signs in, builds the
 * activity and runs start, and tearDown clears the SubtitleManager and SubtitlePrefs instances.
 * open adds a page for a uuid, zmRow clicks a row of the subtitle options, and menuRow clicks a
 * row of the dialog's top page.
 */
package subtitle;

import static support.MainLoop.idle;
import static support.MainLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.details.DetailsPage;

import com.linklib.data.TestAccount;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;
import com.widget.subtitle.widget.SimpleSubtitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import prefs.SubtitlePrefs;
import subtitle.ui.SubtitleMenuPage;
import subtitle.ui.SubtitlePositionPage;
import subtitle.ui.SubtitleSettingsDialog;
import vodserver.VodServer;

/** Subtitles on the details page, signed in, with the VOD server and player stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {
    /**
     * Rebuilt in setUp for each test.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for all tests of the class.
        VodServer.start();
    }

    @Before
    public void setUp() {
        // Signed in before the activity and any page are built.
        TestAccount.signIn();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        start();
    }

    @After
    public void tearDown() {
        // No null check: setUp always builds the controller.
        controller.pause().stop().destroy();
        TestAccount.signOut();
        VodTagDBMgr.Ins().release();
        // Cleared so the next test starts from new instances, the same reset the second test does
        // partway through.
        SubtitleManager.instance = null;
        SubtitlePrefs.instance = null;
    }

    @Test
    public void languagePickShowsTheCueOfThePlayersPositionAndCloseClearsIt() throws Exception {
        DetailsPage page = open("v0009");
        idle(5000);                                   // cues of the server's .vtt: 1-9 s, 11-19 s, ...
        zmRow(page, 1);                               // sub_val_arr[0] zh-CN
        SimpleSubtitleView view = page.mSubtitleView;
        // About 5 s in, inside the 1 to 9 s cue, so the text ends in cue number 1.
        waitFor(() -> view.getText().length() > 0);
        assertEquals("长安十二时辰 1 [zh] 1", view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        idle(4500);                                   // 9.5 s: no cue holds it
        assertEquals("", view.getText().toString());
        // With no cue the view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view.getVisibility());
        idle(2000);                                   // 11.5 s
        assertEquals("长安十二时辰 1 [zh] 11", view.getText().toString());

        zmRow(page, 4);                               // close, after the three languages
        idle(3000);
        // After close, later cues no longer show.
        assertEquals("", view.getText().toString());
    }

    @Test
    public void fontSizeAndPositionReachTheViewAndSurviveANewLoad() throws Exception {
        DetailsPage page = open("v0009");
        zmRow(page, 1);
        zmRow(page, 0);                               // the settings dialog on the page's subtitle view
        SubtitleSettingsDialog dialog = (SubtitleSettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("SubSetMainPage");
        assertNotNull(dialog);
        menuRow(dialog, 5);                           // font size: 18 22 26 30 34 38
        // On the size page, row 4 of 18 22 26 30 34 38 is 34.
        menuRow(dialog, 4);
        // 34 sp in px for this display, the unit getTextSize returns.
        float px34 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 34, activity.getResources().getDisplayMetrics());
        assertEquals(px34, page.mSubtitleView.getTextSize(), 0.01f);

        // BACK leaves the size page, so the next menuRow acts on the main menu.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
        menuRow(dialog, 0);                           // position: up moves the preview, OK keeps it
        SubtitlePositionPage position = (SubtitlePositionPage) top(dialog);
        position.positionView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        position.positionView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The margin the preview got from the up key is what the page's view must get.
        int margin = ((FrameLayout.LayoutParams) position.subtitleView.getLayoutParams()).topMargin;
        assertAnchoredTop(page.mSubtitleView, margin);
        dialog.dismiss();
        idle(0);
        // Removes the page so the next open adds the only DetailsPage.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();

        // the next start: a new manager loads the kept choices, and the next page's view gets them
        SubtitleManager.instance = null;
        SubtitlePrefs.instance = null;
        // The same prefs file is read by the new instances, so only saved choices can carry over.
        start();
        DetailsPage next = open("v0009");
        // Waits because the saved size reaches the new page's view only after it loads.
        waitFor(() -> Math.abs(next.mSubtitleView.getTextSize() - px34) < 0.01f);
        assertAnchoredTop(next.mSubtitleView, margin);
    }

    /** What MainActivity.onStart does for subtitles. */
    private void start() {
        Context ctx = activity.getApplicationContext();
        // The file name is the package name plus _subtitles, in mode 0 (MODE_PRIVATE).
        SubtitlePrefs.getInstance().prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_subtitles", 0);
        // run is called directly on the test thread instead of being handed to another thread.
        new SubtitleManager.LoadTask(SubtitleManager.getInstance(), ctx).run();
    }

    private static void assertAnchoredTop(View view, int margin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Only the vertical gravity bits are checked; horizontal gravity may be anything.
        assertEquals(Gravity.TOP, lp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(margin, lp.topMargin);
    }

    private DetailsPage open(String uuid) throws Exception {
        VodTagMovie movie = new VodTagMovie();
        movie.setUuid(uuid);
        movie.setQueryKey("DetailsPageEx");
        DetailsPage page = new DetailsPage(movie);
        // commitNow adds the page right away, so its player setup can start before the wait.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Tests act only once the player is ready.
        waitFor(() -> page.isPlayerReady);
        return page;
    }

    /** A row of the subtitle option (settings, languages, close), in full screen. */
    private static void zmRow(DetailsPage page, int row) {
        if (!page.mZmCtrlView.isShown()) {
            // windowed: the full-screen button; full screen with the bar hidden: a key brings it back
            if (page.isFullScreenMode) {
                page.mMovieVideoParentView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            } else {
                page.mQpView.performClick();
            }
            idle(100);
        }
        // The subtitle option opens its rows in the page's details list: 0 settings, 1 to 3
        // languages, 4 close.
        page.mZmCtrlView.performClick();
        idle(100);
        // Null if the row is not laid out, which fails the test here rather than at the click.
        RecyclerView.ViewHolder holder = page.mDetailsRvView.findViewHolderForAdapterPosition(row);
        assertNotNull(holder);
        holder.itemView.performClick();
        idle(0);
    }

    private static Fragment top(SubtitleSettingsDialog dialog) {
        List<Fragment> pages = dialog.getChildFragmentManager().getFragments();
        // The last fragment of the child manager is the page on top.
        return pages.get(pages.size() - 1);
    }

    private static void menuRow(SubtitleSettingsDialog dialog, int row) {
        // performClick returns true only if the row has a click listener, so a dead row fails
        // here.
        assertTrue(((SubtitleMenuPage) top(dialog)).itemViews[row].performClick());
        idle(0);
    }

}
