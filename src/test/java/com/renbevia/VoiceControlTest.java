package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;

import com.linklib.data.TestAccount;
import com.linklib.utils.Utils;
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
import java.util.function.BooleanSupplier;

import app.base.BaseFragment;
import app.details.DetailsPage;
import app.details.VoiceResultFragment;
import voice.speech.TtsManager;
import vodserver.VodServer;

/** The remote's search key, the recognizer's answer (given here) and what the app does with it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        if (controller != null) {
            activity.setActRestarted(true);
            controller.pause().stop().destroy();
        }
        TestAccount.signOut();
        VodTagDBMgr.Ins().release();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts with the permissions granted, signed in, with the speech service up. */
    private void startSignedIn() throws Exception {
        VodServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.payExpireTipsDialog != null);
        TestAccount.signIn();
        Utils.sendMsg(MainActivity.getHandler(activity), 53);
        waitFor(() -> TtsManager.getInstance().started.get());
    }

    /** The search key, then the recognizer answers the voice request with the phrase. */
    private void say(String phrase) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        ArrayList<String> results = new ArrayList<>();
        results.add(phrase);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
    }

    private VoiceResultFragment results() {
        BaseFragment top = activity.getLastFragment();
        return top instanceof VoiceResultFragment ? (VoiceResultFragment) top : null;
    }

    @Test
    public void spokenTitleOpensItsResults() throws Exception {
        startSignedIn();
        say("地球");
        waitFor(() -> results() != null && results().resultAdapter.getCount() > 0);

        VoiceResultFragment page = results();
        assertEquals("地球", page.query.get());
        for (int i = 0; i < page.resultAdapter.getCount(); i++) {
            assertTrue(((VodTagMovie) page.resultAdapter.getItem(i)).getTitle().contains("地球"));
        }
        assertTrue(page.tipsText.getText().toString().contains("地球"));
    }

    @Test
    public void phraseThatParsesToNothingChangesNothing() throws Exception {
        startSignedIn();
        BaseFragment before = activity.getLastFragment();
        say("");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, activity.getLastFragment());
    }
}
