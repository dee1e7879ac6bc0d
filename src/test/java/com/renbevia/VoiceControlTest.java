/*
 * Robolectric tests of the voice path. The remote's SEARCH key makes MainActivity start a
 * speech-recognition request, the test answers it with a phrase as the recognizer would, and the
 * tests check what follows: results opened or reloaded, details opened from a result, the
 * recognizer language taken from the home settings, the next episode, a 30 s seek, or no change
 * for an empty phrase. Every test calls startSignedIn first, and say, results and playSeries work
 * on the activity it stores. tearDown undoes the activity, the sign-in and the tag database.
 */
package com.renbevia;

import static support.MainLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.linklib.data.TestAccount;
import com.linklib.utils.Utils;
import com.newvod.dream.R;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.details.DetailsPage;
import app.details.HomeFragment;
import app.details.VoiceResultFragment;
import voice.speech.TtsManager;
import vodserver.VodServer;

/** The remote's search key, the recognizer's answer (given here) and what the app does with it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {
    /**
     * Set by startSignedIn; stays null if a test fails before building, and tearDown then skips
     * the destroy.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The same object as controller.get(), read by say, results and playSeries.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        if (controller != null) {
            // Must be set before destroy, the step it affects.
            activity.setActRestarted(true);
            controller.pause().stop().destroy();
        }
        TestAccount.signOut();
        VodTagDBMgr.Ins().release();
    }

    /** Starts with the permissions granted, signed in, with the speech service up. */
    private void startSignedIn() throws Exception {
        VodServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits until the activity reaches its not-signed-in end (the expiry dialog) before
        // signing in.
        waitFor(() -> activity.payExpireTipsDialog != null);
        TestAccount.signIn();
        // Message 53 goes to the handler only after sign-in, as in MainActivityTest.
        Utils.sendMsg(MainActivity.getHandler(activity), 53);
        // Voice requests are made only after the TTS manager reports it has started.
        waitFor(() -> TtsManager.getInstance().started.get());
    }

    /** The search key, then the recognizer answers the voice request with the phrase. */
    private void say(String phrase) {
        // Only ACTION_DOWN of SEARCH is sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        // getNextStartedActivityForResult takes the recorded start off the queue, so each say
        // reads its own request; if the key started nothing, .intent throws.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        ArrayList<String> results = new ArrayList<>();
        results.add(phrase);
        // The phrase comes back as the single EXTRA_RESULTS entry with RESULT_OK.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
    }

    /**
     * Null while the top page is something else, so waitFor conditions can poll it before the
     * results page exists.
     */
    private VoiceResultFragment results() {
        BaseFragment top = activity.getLastFragment();
        return top instanceof VoiceResultFragment ? (VoiceResultFragment) top : null;
    }

    @Test
    public void spokenTitleOpensItsResults() throws Exception {
        startSignedIn();
        say("我想看地球");
        // Waits for the page and at least one result, since the adapter fills in after the page
        // appears.
        waitFor(() -> results() != null && results().resultAdapter.getCount() > 0);

        VoiceResultFragment page = results();
        // The stored query is 地球 alone, not the whole spoken phrase.
        assertEquals("地球", page.query.get());
        for (int i = 0; i < page.resultAdapter.getCount(); i++) {
            assertTrue(((VodTagMovie) page.resultAdapter.getItem(i)).getTitle().contains("地球"));
        }
        // The tips text repeats the query.
        assertTrue(page.tipsText.getText().toString().contains("地球"));

        // a second search while the results are on top reloads the same page
        say("长安");
        // Waits for both the new query and its single result, because the old results stay until
        // the reload.
        waitFor(() -> page.resultAdapter.getCount() == 1 && "长安".equals(page.query.get()));
        // Same object: the search reloads the open page instead of pushing a new one.
        assertSame(page, results());
        assertEquals("长安十二时辰", ((VodTagMovie) page.resultAdapter.getItem(0)).getTitle());

        // a result opens its details, and again after coming back from them
        for (int i = 0; i < 2; i++) {
            // performItemClick needs a laid-out child, so the grid must have one first.
            waitFor(() -> page.resultGrid.getChildCount() > 0);
            page.resultGrid.performItemClick(page.resultGrid.getChildAt(0), 0, 0);
            waitFor(() -> activity.getLastFragment() instanceof DetailsPage
                    && ((DetailsPage) activity.getLastFragment()).isPlayerReady);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // BACK from the details returns to this same results page object.
            waitFor(() -> results() == page);
        }
    }

    @Test
    public void languagePickedInHomeSettingsIsTheRecognizerLanguage() throws Exception {
        startSignedIn();
        // Row i of the language menu stands for languages[i], so row 2 should give languages[2].
        String[] languages = activity.getResources().getStringArray(R.array.voice_set_val_arr);
        HomeFragment home = (HomeFragment) activity.getLastFragment();
        home.settingsIcon.performClick();
        // The settings icon's menu is the latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = menu.getContentView().findViewById(R.id.language_rv);
        // Waits until every language entry has its row bound.
        waitFor(() -> rows.getChildCount() == languages.length);
        rows.getChildAt(2).performClick();
        // Picking a language closes the menu.
        assertFalse(menu.isShowing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked language is sent as the request's EXTRA_LANGUAGE.
        assertEquals(languages[2], request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    /** Opens the details of the series from its voice results and waits until it plays. */
    private DetailsPage playSeries() throws Exception {
        // The full series title, so the first result is the series.
        say("长安十二时辰");
        waitFor(() -> results() != null && results().resultAdapter.getCount() > 0);
        VoiceResultFragment page = results();
        waitFor(() -> page.resultGrid.getChildCount() > 0);
        page.resultGrid.performItemClick(page.resultGrid.getChildAt(0), 0, 0);
        // Waits for actual playback, not just player readiness, since the episode and seek tests
        // act on a playing video.
        waitFor(() -> activity.getLastFragment() instanceof DetailsPage
                && ((DetailsPage) activity.getLastFragment()).mIjkVideoView.isPlaying());
        return (DetailsPage) activity.getLastFragment();
    }

    @Test
    public void nextEpisodeOnAPlayingSeries() throws Exception {
        startSignedIn();
        DetailsPage details = playSeries();
        // Playback starts at play position 0.
        assertEquals(0, details.mTagMovie.getPlayPos());

        say("下一集");
        // Play position 1 goes with a URL containing /2/.
        waitFor(() -> details.mTagMovie.getPlayPos() == 1 && details.mIjkVideoView.isPlaying()
                && details.mPlayUrl.getUrl().contains("/2/"));
    }

    @Test
    public void fastForwardMovesThePositionBy30Seconds() throws Exception {
        startSignedIn();
        DetailsPage details = playSeries();
        // Positions are in ms, so 30 s is 30000: from 5000 the position must reach 35000 but stay
        // under 36000.
        int before = details.mIjkVideoView.getCurrentPosition();

        say("快进30秒");
        waitFor(() -> details.mIjkVideoView.getCurrentPosition() >= before + 30000);
        // the clock only moves by the few ms the test's idling takes
        assertTrue(details.mIjkVideoView.getCurrentPosition() < before + 31000);
    }

    @Test
    public void phraseThatParsesToNothingChangesNothing() throws Exception {
        startSignedIn();
        BaseFragment before = activity.getLastFragment();
        // An empty phrase as the recognizer's only result.
        say("");
        // Gives background work time to post back, then runs the looper, before checking the top
        // page is the same object.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, activity.getLastFragment());
    }
}
