/*
 * Base screen that activities build on: it swaps in a language-adjusted context before attachment,
 * rescales display density on every resource lookup, and places fragments into a container after
 * registering them with ListenerHub. Stop and destroy are routed through final, guarded methods,
 * so the subclass hooks execExStop and execExDestroy run once whether they are reached from the
 * lifecycle or from exitApp. The stop guard is cleared in onStart and the restart flag in
 * onCreate.
 */
package com.models.vod.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dream.paylogin.acts.PayLoginActPage;
import com.newvod.dream.R;

import java.util.List;

import app.vod.ListenerHub;
import app.vod.UiUtils;
import display.DensityHelper;
import app.base.BaseFragment;
import auth.ActivityClassProvider;

public class BaseActivity extends PayLoginActPage {
    private static final String TAG = "BaseActivity";
    private int containerViewId = R.id.main_fragment_container;
    public boolean actRestarted;
    public boolean execDestroyed;
    public boolean execStoped;

    @Override
    public final void attachBaseContext(Context base) {
        // The context returned by UiUtils.applyLanguage replaces base before super sees it, so
        // resources resolved through this activity come from that context.
        base = UiUtils.applyLanguage(base);
        super.attachBaseContext(base);
    }

    /**
     * Registers the fragment with ListenerHub before the transaction. Unlike the two-argument
     * form, addToBackStack always runs here; both place the fragment in R.id.main_fragment_container.
     */
    public void changeFragment(BaseFragment fragment) {
        ListenerHub.getInstance().addListener(fragment);
        FragmentManager fm = this.getSupportFragmentManager();
        @SuppressLint("RestrictedApi")
        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.main_fragment_container, fragment);
        ft.commit();
    }

    @SuppressLint("RestrictedApi")
    public void changeFragment(BaseFragment fragment, boolean addToStack) {
        ListenerHub.getInstance().addListener(fragment);
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // addToBackStack runs only when addToStack is true; otherwise only replace and commit run.
        if (addToStack) {
            ft.addToBackStack(null);
        }

        ft.replace(this.containerViewId, fragment);
        ft.commit();
    }

    @Override
    public void createActer() {
        this.actCls = ActivityClassProvider.getActivityClass();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actRestarted = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the stop guard lets execExStop run again at the next stop once the activity has
        // started again.
        this.execStoped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Final, so subclasses cannot bypass the guard; their clean-up belongs in execExDestroy.
        super.onDestroy();
        this.execDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.execStop();
    }

    @Override
    public final void execStop() {
        // The guard means that exitApp followed by the real onStop runs execExStop only once per
        // start-stop cycle.
        if (!this.execStoped) {
            this.execStoped = true;
            this.execExStop();
        }
    }

    @Override
    public void execExStop() {
    }

    @Override
    public final void execDestroy() {
        // Unlike execStoped, this flag is never reset, so execExDestroy runs at most once per
        // instance.
        if (!this.execDestroyed) {
            this.execDestroyed = true;
            this.execExDestroy();
        }
    }

    @Override
    public void execExDestroy() {
    }

    public void exitApp() {
        // Runs both hooks early; when the system later calls onStop and onDestroy, the guards turn
        // those calls into no-ops.
        this.execStop();
        this.execDestroy();
    }

    @SuppressLint({"RestrictedApi"})
    public BaseFragment getLastFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        List<Fragment> fgs = fm.getFragments();
        // A null or empty list gives size 0 and so a null result. A last fragment that is not a
        // BaseFragment also yields null; earlier entries are not searched.
        int fgSize = fgs == null ? 0 : fgs.size();
        Fragment lastFg = fgSize <= 0 ? null : fgs.get(fgSize - 1);
        return lastFg instanceof BaseFragment ? (BaseFragment)lastFg : null;
    }

    public boolean isActRestarted() {
        return this.actRestarted;
    }

    public void setActRestarted(boolean actRestarted) {
        this.actRestarted = actRestarted;
    }

    // Scales the display density relative to a 1280px-wide layout.
    @NonNull
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        // A 1920-pixel-wide screen gives 1920 * 72 / 1280 = 108, and a 1280-pixel one gives
        // exactly 72. The scale is recomputed on every call, so a width change takes effect at the
        // next lookup.
        float density = (widthPixels * 72f) / 1280;
        DensityHelper.setDensityScale(resources, density);
        return resources;
    }
}
