/*
 * Turns a recognised voice phrase into a CmdDatas. A leading verb is stripped, and the rest is
 * taken as is when forceSearch is set. Otherwise it is accepted only if one of the listed suffixes
 * ends it, and that suffix is cut off. A false return leaves output untouched.
 */
package app.voice;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VoiceCmdParser {
    public static final Pattern NUMERIC_PATTERN = Pattern.compile("^\\d+$");
    public static final Pattern DURATION_PATTERN = Pattern.compile("^(\\d+)((个*小时|分钟|毫秒|秒))");

    public final boolean parseCommand(String input, CmdDatas output, boolean forceSearch) {
        // (播?放?) can match empty, so find always succeeds and input becomes the last group (.*). A
        // verb is stripped only at the very start, so 打开ABC gives ABC while AB打开C stays whole.
        Matcher voiceMatcher = Pattern.compile("(看|打开|搜(索*)|(切换|跳转)(到*)|(播?放?))(.*)").matcher(input);
        if (voiceMatcher.find()) {
            input = voiceMatcher.group(voiceMatcher.groupCount());
        }
        if (forceSearch) {
            output.commandType = 1;
            output.commandTexts = new String[]{input};
            return true;
        } else if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            // Greedy (.+) leaves only the suffix, so ABC频道 yields ABC; a bare suffix such as 频道
            // fails because (.+) needs a character before it.
            Matcher channelMatcher = Pattern.compile("(.+)(节目|频道|影片|台)$").matcher(input);
            if (channelMatcher.find() && channelMatcher.groupCount() >= 1) {
                output.commandType = 1;
                output.commandTexts = new String[]{channelMatcher.group(1)};
                return true;
            } else {
                return false;
            }
        }
    }

    static {
        Pattern.compile("^[零一二三四五六七八九十百千万亿]+$");
        Pattern.compile("^(播放)$");
        Pattern.compile("^(退出)$");
        Pattern.compile("(退出|取消)全屏");
        Pattern.compile("(恢复|进入)*全屏");
        Pattern.compile("(暂停|扇平)(播放)?");
        Pattern.compile("(停止|结束)(播放)?");
        Pattern.compile("(开始|恢复)(播放)?");
        Pattern.compile("(快退|会退所|会退)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*");
        Pattern.compile("(快进|会进|外径|爱静|会计)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*");
        Pattern.compile("(上一)(页|部|个|台|频道|节目|影片|集)");
        Pattern.compile("(下一)(页|部|个|台|频道|节目|影片|集)");
    }
}
