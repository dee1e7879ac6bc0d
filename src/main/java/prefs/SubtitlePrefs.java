/*
 * Holds the subtitle preferences (language under SUB_LANG and the settings pages' choices).
 * MainActivity opens prefs in onStart and drops it with the instance in execExDestroy.
 */
package prefs;

import android.content.SharedPreferences;

public final class SubtitlePrefs {
    public static SubtitlePrefs instance;
    public SharedPreferences prefs;

    public static synchronized SubtitlePrefs getInstance() {
        if (instance == null) {
            instance = new SubtitlePrefs();
        }
        return instance;
    }
}
