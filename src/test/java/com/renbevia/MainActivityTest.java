/*
 * Robolectric tests of MainActivity's start-up and navigation. They cover the home fragment shown
 * under the login progress dialog, the expiry dialog when nobody signs in, the kinds stored once a
 * signed-in account gets message 53, the exit dialog on BACK, and fragment replacement. Each test
 * builds the activity through start, which may grant the three permissions first, then waits on
 * conditions with waitFor or runs the main looper. tearDown resets the account and tag database
 * shared by all tests, so one test's sign-in or stored kinds do not reach the next.
 */
package com.renbevia;

import static support.MainLoop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.linklib.data.TestAccount;
import com.linklib.data.UsrInfo;
import com.linklib.utils.Utils;
import com.newvod.dream.R;
import com.prinolix.db.cls.VodTagDBMgr;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


import app.details.HomeFragment;
import auth.ActivityClassProvider;
import io.reactivex.rxjava3.core.Observable;
import vodserver.VodServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set only by start; initChainGoesOnOnlyWhenBothStepsSucceed never calls it, so it stays null
     * there and tearDown skips the destroy.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // A restarted activity's destroy skips the process exit.
        if (controller != null) {
            controller.get().setActRestarted(true);
            // setActRestarted has to come before this chain, because destroy is the step it
            // affects.
            controller.pause().stop().destroy();
        }
        // Account and tag database live outside the activity, so they are reset even when no
        // activity was built.
        TestAccount.signOut();
        VodTagDBMgr.Ins().release();
    }

    /**
     * With false nothing is granted, so the activity has to ask;
     * permissionsDeniedForGoodStillStartInitAndTheLoginDialogCloses reads that request.
     */
    private MainActivity start(boolean grantPermissions) {
        if (grantPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO);
        }
        // setup runs create, start and resume, so the home fragment and login dialog exist when
        // this returns; the controller is kept for tearDown.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Returns the first ProgressDialog among all dialogs shown so far, or null if none has been
     * shown.
     */
    private static ProgressDialog loginDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                return (ProgressDialog) d;
            }
        }
        return null;
    }

    @Test
    public void freshStartShowsHomeUnderTheLoginDialogAndEndsInTheExpiryDialog() throws Exception {
        MainActivity activity = start(true);
        assertTrue(activity.getLastFragment() instanceof HomeFragment);
        assertTrue(activity.getLastFragment().getView().isShown());
        // Right after setup the login dialog is already over the visible home page.
        assertTrue(loginDialog().isShowing());

        // No account is signed in here, so the run ends in the expiry dialog with the user state
        // STATE_EXPIRED.
        waitFor(() -> activity.payExpireTipsDialog != null && activity.payExpireTipsDialog.isShowing());
        assertEquals(UsrInfo.STATE_EXPIRED, UsrInfo.Ins().getState());
        assertEquals(activity.getString(R.string.paylogin_expire_tips),
                shadowOf(activity.payExpireTipsDialog).getMessage().toString());
        assertFalse(UsrInfo.Ins().isLoginOK());
    }

    @Test
    public void signedInMessage53StoresTheServersKindsAndClosesTheLoginDialog() throws Exception {
        VodServer.start();
        MainActivity activity = start(false);
        ActivityClassProvider.getInstance().awaitInit();
        HomeFragment home = (HomeFragment) activity.getLastFragment();
        // Baseline: before sign-in the movie button's kind is not yet in the database.
        assertNull(VodTagDBMgr.Ins().queryKind((String) home.movieButton.getTag()));
        ProgressDialog login = loginDialog();

        // Sign-in comes before message 53 so the handler sees a signed-in account.
        TestAccount.signIn();
        Utils.sendMsg(MainActivity.getHandler(activity), 53);
        // The kinds are checked only after the login dialog has closed.
        waitFor(() -> !login.isShowing());

        // Each of the seven home category buttons carries a kind name as its tag, and every one
        // must now be stored.
        for (View button : new View[]{home.movieButton, home.tvButton, home.varietyButton, home.sportsButton,
                home.animeButton, home.kidsButton, home.documentaryButton}) {
            assertNotNull(VodTagDBMgr.Ins().queryKind((String) button.getTag()));
        }
    }

    @Test
    public void permissionsDeniedForGoodStillStartInitAndTheLoginDialogCloses() throws Exception {
        VodServer.start();
        MainActivity activity = start(false);
        ActivityClassProvider.getInstance().awaitInit();
        ProgressDialog login = loginDialog();
        TestAccount.signIn();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // One PERMISSION_DENIED per requested name, so both arrays in the answer have the same
        // length.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The system's answer, through the activity's own dispatch, which ends the pending request.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
        // Even with every permission denied, init goes on and the login dialog closes.
        waitFor(() -> !login.isShowing());
    }

    @Test
    public void backOnHomeShowsTheExitDialog() {
        MainActivity activity = start(false);
        // Only the ACTION_DOWN of BACK is sent, and that alone brings up the exit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_tips), shadowOf((AlertDialog) dialog).getMessage().toString());
        // BACK on home shows the dialog instead of leaving or popping the page.
        assertTrue(activity.getLastFragment() instanceof HomeFragment);
    }

    @Test
    public void changeFragmentWithoutBackStackReplacesThePageInTheMainContainer() {
        MainActivity activity = start(false);
        HomeFragment home = new HomeFragment();
        // false means the change is not put on the back stack.
        activity.changeFragment(home, false);
        // The fragment transaction is posted, so the looper has to run before the view exists.
        shadowOf(Looper.getMainLooper()).idle();
        // The new page's parent view must be the main container.
        assertEquals(R.id.main_fragment_container, ((View) home.getView().getParent()).getId());
        assertEquals(home, activity.getLastFragment());
    }

    @Test
    public void initChainGoesOnOnlyWhenBothStepsSucceed() {
        // AndCombiner joins the results of the two init steps: true and true give true, while true
        // and false in either order give false.
        assertTrue(Observable.zip(Observable.just(true), Observable.just(true), new AndCombiner()).blockingFirst());
        assertFalse(Observable.zip(Observable.just(true), Observable.just(false), new AndCombiner()).blockingFirst());
        assertFalse(Observable.zip(Observable.just(false), Observable.just(true), new AndCombiner()).blockingFirst());
    }
}
