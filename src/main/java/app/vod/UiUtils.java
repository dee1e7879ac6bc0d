/*
 * Static UI helpers. They toggle a view's focusability, format a second count as a clock string,
 * and wrap a context so its resources use the language saved in app settings.
 */
package app.vod;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.newvod.dream.R;
import com.utils.AppMain;

import java.util.Locale;

public final class UiUtils {

    /**
     * 통합 포커스 상태 설정
     * @param view 대상 뷰
     * @param enable 포커스 여부
     * @param requestFocus 포커스 요청 여부
     */
    public static void applyFocusState(View view, boolean enable, boolean requestFocus) {
        if (view != null) {
            view.setFocusable(enable);
            view.setFocusableInTouchMode(enable);
            // Focus is requested only when enabling; a null view is ignored entirely.
            if (requestFocus && enable) {
                view.requestFocus();
            }
        }
    }

    /**
     * 시간 포맷팅 (초 -> 00:00:00)
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) return "00:00:00";
        // Example: 125 gives minutes 2 and "00:02:05", and 3725 gives hours 1, minutes 2 and
        // seconds 5, so "01:02:05". Anything of 100 hours or more shows "99:59:59".
        int minutes = duration / 60;
        if (minutes < 60) {
            int seconds = duration % 60;
            return "00:" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        } else {
            int hours = minutes / 60;
            if (hours > 99) return "99:59:59";
            minutes %= 60;
            int seconds = duration % 60;
            return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        }
    }

    /**
     * Pads only 0 to 9; negatives and values of 10 or more are printed unchanged.
     */
    public static String padTwoDigits(int value) {
        if (value >= 0 && value < 10) {
            return String.format("0%d", value);
        }
        return String.format("%d", value);
    }

    /**
     * Reads a language tag stored under the key named by R.string.app_language. An empty value
     * falls back to the device default locale.
     */
    public static Context applyLanguage(Context context) {
        String language = AppAdapter.Ins().getStr(AppMain.res().getString(R.string.app_language));
        Locale locale;
        if(TextUtils.isEmpty(language)){
            locale = Locale.getDefault();
        }else{
            locale = Locale.forLanguageTag(language);
        }
        MLog.d("selectLanguage", locale.toString());
        // On API 24 and above, a new context carrying the locale is returned and must replace the
        // argument. Older versions update the existing resources in place and return the same
        // context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration configuration = context.getResources()
                    .getConfiguration();
            configuration.setLocales(new LocaleList(locale));
            context = context.createConfigurationContext(configuration);
        } else {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                config.setLocales(new LocaleList(locale));
            } else {
                config.locale = locale;
                resources.updateConfiguration(config, dm);
            }
        }
        return context;
    }
}
