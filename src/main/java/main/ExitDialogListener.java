/*
 * Result of MainActivity's exit dialog; kind 0 leaves the app on OK: exitApp runs the stop and
 * destroy steps (the last one ends the process 500 ms later) and the activity finishes.
 */
package main;

import com.renbevia.MainActivity;

import dialogs.ExitDialog;

public final class ExitDialogListener implements ExitDialog.OnResultListener {
    public final MainActivity activity;
    public final int kind;

    public ExitDialogListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean confirmed) {
        switch (kind) {
            case 0:
                if (confirmed) {
                    activity.exitApp();
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
