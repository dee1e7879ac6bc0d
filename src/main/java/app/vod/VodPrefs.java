/*
 * Keeps a context and the private "vod_pref" SharedPreferences opened once at construction.
 */
package app.vod;

import android.content.Context;
import android.content.SharedPreferences;

public final class VodPrefs {
    public SharedPreferences preferences;
    public Context context;

    public VodPrefs(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("vod_pref", Context.MODE_PRIVATE);
    }
}
