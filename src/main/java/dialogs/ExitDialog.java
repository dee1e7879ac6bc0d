/*
 * Asks whether to leave the app. The answer goes to the result listener: true for OK, false for
 * Cancel or Back.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.newvod.dream.R;

public final class ExitDialog {
    public interface OnResultListener {
        void onResult(boolean confirmed);
    }

    /**
     * listener is read when a button or cancel fires, not when the dialog is built, so it may be
     * set or changed after show().
     */
    public final Activity activity;
    public OnResultListener listener;
    public AlertDialog dialog;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Each call builds and shows a new dialog, and dialog keeps only the latest one.
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.tips).setMessage(R.string.exit_tips)
                .setPositiveButton(android.R.string.ok, new ResultClick(this, true))
                .setNegativeButton(android.R.string.cancel, new ResultClick(this, false))
                .setOnCancelListener(new ResultCancel(this))
                .show();
    }

    public static final class ResultClick implements DialogInterface.OnClickListener {
        public final ExitDialog owner;
        /**
         * Fixed for each button: true for OK, false for Cancel.
         */
        public final boolean confirmed;

        public ResultClick(ExitDialog owner, boolean confirmed) {
            this.owner = owner;
            this.confirmed = confirmed;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With no listener set, the click only closes the dialog.
            if (owner.listener != null) {
                owner.listener.onResult(confirmed);
            }
        }
    }

    public static final class ResultCancel implements DialogInterface.OnCancelListener {
        public final ExitDialog owner;

        public ResultCancel(ExitDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Back closes the dialog by cancelling it, which reports false just like Cancel; a
            // button click dismisses the dialog rather than cancelling it, so it does not also
            // arrive here.
            if (owner.listener != null) {
                owner.listener.onResult(false);
            }
        }
    }
}
