/*
 * Shared dialog button listeners.
 */
package widget;

import android.content.DialogInterface;

/**
 * Shares one static listener among dialogs, since the listener keeps no state of its own.
 */
public final class DialogListeners {
    /** Closes the dialog. */
    public static final DialogInterface.OnClickListener cancelListener = new CancelListener();

    public static final class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The which argument is ignored, so any button given this listener closes its dialog.
            dialog.dismiss();
        }
    }
}
