/*
 * Drives DetailsPage under Robolectric against the VodServer, which is started once for the class.
 * Each test adds the page to a plain FragmentActivity and waits for isPlayerReady before checking
 * titles, episodes, saved progress, favourites, speed, aspect, subtitles, audio tracks and full
 * screen. The tests treat idle(n) as n ms of main-looper and playback time, so position checks
 * compare against elapsed idle time with a 1000 ms tolerance. Teardown destroys the activity
 * before signing out and releasing the database manager, so whatever the pages write while
 * stopping lands before the release.
 */
package app.details;

import static support.MainLoop.idle;
import static support.MainLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.vod.ui.VodTagPanel;

import com.linklib.data.TestAccount;
import com.linklib.utils.AppAdapter;
import com.newvod.dream.R;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VODTagPlayUrl;
import com.prinolix.db.datas.VodTagMovie;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;


import prefs.SubtitlePrefs;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import vodserver.VodServer;

/** The details page with the VOD server and player stand-ins, hosted in a plain activity, signed in. */
@RunWith(RobolectricTestRunner.class)
public class DetailsPageTest {
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Static and run once, so every test in the class talks to the same server.
        VodServer.start();
    }

    @Before
    public void setUp() {
        // The account is signed in before the activity and any page exist.
        TestAccount.signIn();
        // setup() takes the activity through create, start and resume, so open can add a page with
        // commitNow at once.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Destroying the pages stops their players and pending reloads before the next test.
        controller.pause().stop().destroy();
        TestAccount.signOut();
        // Released only after destroy, because removing a page is what stores its play progress,
        // as the episode-three test shows.
        VodTagDBMgr.Ins().release();
    }

    @Test
    public void seriesShowsDetailAndStartsEpisodeOneAtSavedPosition() throws Exception {
        // A stored play-url row for episode 1 with 120000 ms of progress; the page is expected to
        // resume there rather than at 0.
        VODTagPlayUrl saved = new VODTagPlayUrl();
        saved.setUuid("v0010");
        saved.setUrl("/vod/v0010/1/index.m3u8");
        saved.setPlayProgress(120000);
        VodTagDBMgr.Ins().insertCachePlayUrl(saved);

        DetailsPage page = open("v0010");
        assertEquals(activity.getString(R.string.details_title_fmt, "都市男女", "2020"), page.mTitleView.getText().toString());
        assertEquals(activity.getString(R.string.details_dy_fmt, "李青"), page.mDirectView.getText().toString());
        // Play positions are 0-based: 0 is episode 1, whose url holds /1/.
        assertEquals(0, page.mTagMovie.getPlayPos());
        assertEquals("/vod/v0010/1/index.m3u8", page.mPlayUrl.getUrl());
        // 600000 ms is a ten-minute episode; the completion test idles exactly this long to reach
        // the end.
        assertEquals(600000, page.mDurationMs);
        assertEquals(120000, page.mIjkVideoView.getCurrentPosition(), 1000);
        assertTrue(page.mIjkVideoView.isPlaying());
    }

    @Test
    public void pickedEpisodeThreePlaysAndItsProgressIsReadBackOnReopening() throws Exception {
        DetailsPage page = open("v0010");
        page.mQpView.performClick();        // full screen: the control bar shows
        idle(100);
        page.mJsCtrlView.performClick();    // the episode option fills the row with 1..5
        idle(100);
        // Captured before the click so waitForPlayer can tell the new episode's player from the
        // current one.
        IMediaPlayer old = page.mIjkVideoView.mediaPlayer;
        // The row holds episodes 1..5, so row 2 is episode 3.
        clickRow(page.mDetailsRvView, 2);
        waitForPlayer(page, old, "/3/");
        assertEquals(2, page.mTagMovie.getPlayPos());
        // 40 s of playback from the start of episode 3 gives about 40000 ms.
        idle(40000);
        int saved = page.mIjkVideoView.getCurrentPosition();
        assertEquals(40000, saved, 1000);
        // Removing the page with commitNow is what saves episode 3 and its position, which the
        // second open then reads back.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();

        DetailsPage again = open("v0010");
        assertEquals(2, again.mTagMovie.getPlayPos());
        assertEquals("/vod/v0010/3/index.m3u8", again.mPlayUrl.getUrl());
        assertEquals(saved, again.mIjkVideoView.getCurrentPosition(), 1000);
    }

    @Test
    public void episodePageEndingJustBeforeThePlayingEpisodeSelectsItsFirstItem() throws Exception {
        DetailsPage page = open("v0010");   // five episodes
        VodTagPanel panel = page.mVodTagPanel;
        // With five episodes and two per page, page 0 holds episodes 1-2, page 1 holds 3-4 and
        // page 2 holds 5.
        panel.pageSize = 2;                 // pages 1-2, 3-4, 5
        page.mTagMovie.setPlayPos(2);       // episode 3, first on page 1
        // Episode 3 is the first item of page 1, so index 0 is selected.
        panel.showPage(1);
        assertEquals(0, panel.selectedIndex);
        // Page 0 ends at episode 2, just before the playing episode 3; it still selects its first
        // item.
        panel.showPage(0);
        assertEquals(0, panel.selectedIndex);
    }

    @Test
    public void anEpisodePickedAfterThePageWasCoveredAndShownAgainPlays() throws Exception {
        DetailsPage page = open("v0010");
        // Covers the details page with an empty fragment in the same container, on the back stack,
        // so popping it shows the page again.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        idle(100);
        activity.getSupportFragmentManager().popBackStack();
        // Captured before idling, so the player the page starts again on return counts as new and
        // waitForPlayer sees episode 1 replayed.
        IMediaPlayer old = page.mIjkVideoView.mediaPlayer;
        idle(100);
        waitForPlayer(page, old, "/1/");
        page.mQpView.performClick();
        idle(100);
        page.mJsCtrlView.performClick();
        idle(100);
        old = page.mIjkVideoView.mediaPlayer;
        clickRow(page.mDetailsRvView, 2);
        waitForPlayer(page, old, "/3/");
    }

    @Test
    public void favouriteToggleAddsAndRemovesTheRow() throws Exception {
        DetailsPage page = open("v0010");
        // After each click the label shows the new state: fav once the row exists, unfav once it
        // is gone.
        page.mFavView.performClick();
        assertNotNull(VodTagDBMgr.Ins().queryFavMovie("v0010"));
        assertEquals(activity.getString(R.string.fav), page.mFavView.getText().toString());
        page.mFavView.performClick();
        assertNull(VodTagDBMgr.Ins().queryFavMovie("v0010"));
        assertEquals(activity.getString(R.string.unfav), page.mFavView.getText().toString());
    }

    @Test
    public void speedAndAspectPicksReachPlayerAndRenderView() throws Exception {
        DetailsPage page = open("v0010");
        page.mQpView.performClick();        // full screen: the control bar shows
        idle(100);
        page.mBlCtrlView.performClick();    // resolution_title_arr -> codes 3, 0, 4, 5
        idle(100);
        clickRow(page.mDetailsRvView, 2);
        // Row 2 of codes 3, 0, 4, 5 is 4; it reaches the render view and is also stored under
        // app_resolution.
        assertEquals(4, page.mIjkVideoView.renderView.aspectRatio);
        assertEquals(4, AppAdapter.Ins().getInt(activity.getString(R.string.app_resolution)));

        page.mBsCtrlView.performClick();    // bs_val_arr: 0.5 0.75 1.0 1.25 1.5 2.0
        idle(100);
        // Row 5 of the speed list is 2.0, so 10000 ms of idle moves playback about 20000 ms.
        clickRow(page.mDetailsRvView, 5);
        int before = page.mIjkVideoView.getCurrentPosition();
        idle(10000);
        assertEquals(before + 20000, page.mIjkVideoView.getCurrentPosition(), 1000);

        IMediaPlayer old = page.mIjkVideoView.mediaPlayer;
        // Moves from episode 1 to episode 2; the same 2.0 speed must hold on the new player.
        page.selectChannel(false, false);   // the next episode keeps the picked speed
        waitForPlayer(page, old, "/2/");
        before = page.mIjkVideoView.getCurrentPosition();
        idle(10000);
        assertEquals(before + 20000, page.mIjkVideoView.getCurrentPosition(), 1000);
    }

    @Test
    public void completionPlaysNextEpisodeAndAfterTheLastPlayRestartsFromTheStart() throws Exception {
        DetailsPage page = open("v0010");
        IMediaPlayer old = page.mIjkVideoView.mediaPlayer;
        // Idling the full 600000 ms ends episode 1, and completion starts episode 2.
        idle(600000);
        waitForPlayer(page, old, "/2/");
        old = page.mIjkVideoView.mediaPlayer;
        // Index 4 is episode 5, the last one.
        page.triggerChannelPlay(4, null);
        waitForPlayer(page, old, "/5/");
        // Completing the last episode starts nothing new: the tips view shows and the play
        // position stays 4.
        idle(600000);
        assertEquals(View.VISIBLE, page.mTipsInfoView.getVisibility());
        assertEquals(4, page.mTagMovie.getPlayPos());

        old = page.mIjkVideoView.mediaPlayer;
        // Play/pause after the end starts episode 5 again with a new player from the start, so
        // about 1000 ms have played after idle(1000).
        page.mPlayPauseButton.performClick();
        waitForPlayer(page, old, "/5/");
        idle(1000);
        assertEquals(View.GONE, page.mTipsInfoView.getVisibility());
        assertTrue(page.mIjkVideoView.isPlaying());
        assertEquals(1000, page.mIjkVideoView.getCurrentPosition(), 1000);
    }

    @Test
    public void closedSubtitlesStayClosedOnTheNextEpisode() throws Exception {
        // Points subtitle prefs at a real preferences file so subtitle choices are stored; the
        // instance is cleared at the end so later tests start without it.
        SubtitlePrefs.getInstance().prefs = activity.getSharedPreferences(activity.getPackageName() + "_subtitles", 0);
        DetailsPage page = open("v0011");   // subtitles zh, en
        page.mQpView.performClick();
        idle(100);
        page.mZmCtrlView.performClick();    // [settings, sub_title_arr..., close]
        idle(100);
        // Row 0 is the settings entry, so row 1 is the first subtitle language.
        clickRow(page.mDetailsRvView, 1);
        // Polls up to 100 rounds of 20 ms sleep and 200 ms idle while the subtitle text is fetched
        // off the main thread.
        for (int i = 0; i < 100 && page.mSubtitleView.getText().length() == 0; i++) {
            Thread.sleep(20);
            idle(200);
        }
        assertTrue(page.mSubtitleView.getText().length() > 0);
        // The last row is the close entry.
        clickRow(page.mDetailsRvView, page.mDetailsAdapter.getItemCount() - 1);

        IMediaPlayer old = page.mIjkVideoView.mediaPlayer;
        page.selectChannel(false, false);
        waitForPlayer(page, old, "/2/");
        // A fixed wait rather than a poll, since the expected result is that no text ever arrives.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle(200);
        }
        assertEquals("", page.mSubtitleView.getText().toString());
        SubtitlePrefs.instance = null;
    }

    @Test
    public void twoAudioTracksShowTheTrackRowBelowTheButtonsWhereTheRemoteSelectsTheSecond() throws Exception {
        // Touch mode off makes focus behave as it does with a remote, which the isFocused and key
        // checks depend on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        DetailsPage page = open("v0001");   // audios 英语, 国语; one episode, so the related row shows
        idle(100);
        assertEquals(View.VISIBLE, page.mAudioTrackRootView.getVisibility());
        assertEquals(View.VISIBLE, page.mYgCtrlView.getVisibility());
        assertEquals(1, page.mIjkVideoView.getSelectedTrack());
        assertTrue(page.mQpView.isFocused());
        // DOWN from the full-screen button lands on the first audio item.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, page.mAudioTrackHgv.getChildAdapterPosition(page.mAudioTrackHgv.getFocusedChild()));
        // RIGHT then CENTER picks the second item; the selected track goes from 1 to 2, so the two
        // audio items map to tracks 1 and 2.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, page.mIjkVideoView.getSelectedTrack());
        // A further DOWN leaves the track row for the url row below it.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.mUrlsOuterView.hasFocus());
    }

    @Test
    public void fullScreenVideoHasNothingOfThePageDrawnOverIt() throws Exception {
        DetailsPage page = open("v0001");
        page.toggleFullScreen();
        idle(100);
        ViewGroup root = page.rootView;
        // Children after the video parent are drawn on top of it, so each of them must be hidden
        // in full screen.
        for (int i = root.indexOfChild(page.mMovieVideoParentView) + 1; i < root.getChildCount(); i++) {
            assertFalse(root.getChildAt(i).isShown());
        }
    }

    private DetailsPage open(String uuid) throws Exception {
        VodTagMovie movie = new VodTagMovie();
        movie.setUuid(uuid);
        movie.setQueryKey("DetailsPageEx");
        DetailsPage page = new DetailsPage(movie);
        // commitNow attaches the page before waiting, so its player can start right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> page.isPlayerReady);
        return page;
    }

    /** Waits for a ready player other than old, on the episode whose url holds part. */
    private static void waitForPlayer(DetailsPage page, IMediaPlayer old, String part) throws Exception {
        // The old-player check keeps the wait from ending on the previous episode's player, which
        // is still ready.
        waitFor(() -> page.isPlayerReady && page.mIjkVideoView.mediaPlayer != old && page.mPlayUrl.getUrl().contains(part));
    }

    /** A remote key to the focused window, handed on as the input system does (focus moves when no listener takes it). */
    private void press(int code) {
        ViewRootImpl viewRoot = activity.getWindow().getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(viewRoot)).callWindowFocusChanged(true);
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // DOWN then UP as a real press does, idling after each so focus steps the page posts
            // after DOWN, such as DeferredAction's, run before the next key.
            viewRoot.dispatchInputEvent(new KeyEvent(action, code));
            idle(100);
        }
    }

    private static void clickRow(RecyclerView list, int position) {
        // Scrolling and idling lays the row out; an unbound row has no holder, which the assert
        // catches.
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
        // Runs the work the click posted before the caller checks its effect.
        idle(0);
    }

}
