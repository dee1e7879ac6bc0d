/*
 * Stand-in for the sign-in library's base activity (com.dream.paylogin.acts.PayLoginActPage),
 * which can't be had: a FragmentActivity that asks its subclass for the account object
 * (createActer, into actCls) and shows the library's tips dialogs. The registration and purchase
 * dialogs of the real library are not here: payLoginOpDialog and payRegOpDialog stay null.
 */
package com.dream.paylogin.acts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.newvod.dream.R;

import pay.PayListener;

public class PayLoginActPage extends FragmentActivity {
    public PayListener actCls;
    public PayOpDialog payLoginOpDialog;
    public PayOpDialog payRegOpDialog;
    public AlertDialog payLoginErrTipsDialog;
    public AlertDialog payRegTipsDialog;
    public AlertDialog payExpireTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createActer();
    }

    public void createActer() {
    }

    public void execStop() {
    }

    public void execExStop() {
    }

    public void execDestroy() {
    }

    public void execExDestroy() {
    }

    public void showActDialog() {
        showDefaultActDialog();
    }

    public void showDefaultActDialog() {
    }

    public void showMessage(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void showPayLoginErrTipsDialog(String tips) {
        if (payLoginErrTipsDialog != null) {
            payLoginErrTipsDialog.dismiss();
        }
        payLoginErrTipsDialog = new AlertDialog.Builder(this).setTitle(R.string.paylogin_tips)
                .setMessage(tips).setNegativeButton(android.R.string.cancel, null).show();
    }

    public void showPayRegTipsDialog() {
        hidePayRegTipsDialog();
        payRegTipsDialog = new AlertDialog.Builder(this).setTitle(R.string.paylogin_tips)
                .setMessage(R.string.paylogin_reg_tips).setNegativeButton(android.R.string.cancel, null).show();
    }

    public void hidePayRegTipsDialog() {
        if (payRegTipsDialog != null) {
            payRegTipsDialog.dismiss();
            payRegTipsDialog = null;
        }
    }

    public void hidePayRegSelDialog() {
    }

    public void hidePayRegOpDialog() {
        if (payRegOpDialog != null) {
            payRegOpDialog.stopLoading();
            payRegOpDialog = null;
        }
    }

    /**
     * expireErr: the account's subscription ended (else its sign-in could not be renewed).
     */
    public void showPayExpireTipsDialog(boolean expireErr) {
        if (payExpireTipsDialog != null) {
            payExpireTipsDialog.dismiss();
        }
        payExpireTipsDialog = new AlertDialog.Builder(this).setTitle(R.string.paylogin_tips)
                .setMessage(expireErr ? R.string.paylogin_expire_tips : R.string.paylogin_renew_tips)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Whether the app starts after boot; kept in the library's preferences.
     */
    public void enableAutoStart(boolean enable) {
        getSharedPreferences("paylogin", Context.MODE_PRIVATE).edit().putBoolean("auto_start", enable).apply();
    }

    /** A registration or purchase step in progress (never opened by this stand-in). */
    public static class PayOpDialog {
        public String payName;
        public String payCode;

        public void stopLoading() {
        }
    }

    /** Sign-in events delivered by the account object to a page. */
    public static class ActPageListener {
        public final Activity activity;

        public ActPageListener(Activity activity) {
            this.activity = activity;
        }

        public void onToken() {
        }

        public void onFailed() {
        }

        public void onSuccess() {
        }
    }
}
