/*
 * Global focus-change listener that turns the previous and the newly focused views into strings
 * and keeps neither result.
 */
package app.details;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Objects;

public final class GlobalFocusLogger implements ViewTreeObserver.OnGlobalFocusChangeListener {
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Objects.toString(oldFocus);
        Objects.toString(newFocus);
    }
}
