/*
 * Checks that VoiceCommandParser turns one spoken Chinese phrase into exactly one command record.
 * Each case wraps the phrase in a singleton list, runs the parser as an Observable source with the
 * Robolectric application as context, and collects what it emits. Type 1 carries a search title,
 * and type 4 carries a playback action plus, where needed, its argument.
 */
package voice.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.voice.CmdDatas;

import io.reactivex.rxjava3.core.Observable;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceCommandParserTest {
    private static List<CmdDatas> parse(String phrase) {
        // toList only emits once the source completes, so blockingGet hangs if the parser never
        // calls onComplete.
        return Observable.create(new VoiceCommandParser(Collections.singletonList(phrase),
                RuntimeEnvironment.getApplication())).toList().blockingGet();
    }

    private static void assertCmd(String phrase, int type, String... texts) {
        List<CmdDatas> out = parse(phrase);
        assertEquals(phrase, 1, out.size());
        assertEquals(phrase, type, out.get(0).commandType);
        assertArrayEquals(phrase, texts, out.get(0).commandTexts);
    }

    @Test
    public void titlesBecomeSearchesWithoutTheVerb() {
        // The traditional-script phrase is expected back in simplified characters, with the verb
        // dropped.
        assertCmd("看長安十二時辰", 1, "长安十二时辰");
        assertCmd("我想看流浪地球", 1, "流浪地球");
        assertCmd("打开动物世界节目", 1, "动物世界");
    }

    @Test
    public void episodeNumbersInDigitsOrChinese() {
        assertCmd("第3集", 4, "SWITCH", "3");
        // The Chinese numeral 十二 must come out as the digits "12".
        assertCmd("播放第十二集", 4, "SWITCH", "12");
    }

    @Test
    public void playbackControls() {
        assertCmd("下一集", 4, "DOWN");
        assertCmd("上一集", 4, "UP");
        assertCmd("退出全屏", 4, "NON_FULLSCRENN");
        assertCmd("全屏", 4, "FULLSCRENN");
        assertCmd("暂停播放", 4, "PAUSE");
        assertCmd("播放", 4, "PLAY");
    }

    @Test
    public void seeksAddUpHoursMinutesAndSeconds() {
        assertCmd("快进30秒", 4, "FORWARD", "30000");
        // 1 minute plus 30 seconds gives 60000 + 30000 = 90000 ms.
        assertCmd("快退1分钟30秒", 4, "REWIND", "90000");
        assertCmd("快进1个小时", 4, "FORWARD", "3600000");
    }

    @Test
    public void emptyPhraseEmitsNothing() {
        // An empty phrase yields no record at all, not one with empty texts.
        assertTrue(parse("").isEmpty());
    }
}
