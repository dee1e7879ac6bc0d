/*
 * Checks that ChineseNumberParser turns Chinese numerals into decimal digits, read from its digits
 * field after parse. A trailing digit after a unit fills the next lower place, so "三万五" is 35000,
 * and "零" marks a skipped place, as in "一百零五", 105.
 */
package app.util.numeral;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChineseNumberParserTest {
    private static String parse(String text) {
        ChineseNumberParser parser = new ChineseNumberParser();
        parser.parse(text);
        return parser.digits.toString();
    }

    @Test
    public void readsUnitsTensAndLargeGroups() {
        assertEquals("3", parse("三"));
        assertEquals("15", parse("十五"));
        assertEquals("20", parse("二十"));
        assertEquals("350", parse("三百五"));
        assertEquals("35000", parse("三万五千"));
        assertEquals("35000", parse("三万五"));
        assertEquals("105", parse("一百零五"));
        assertEquals("150000000", parse("一亿五"));
        assertEquals("100050000", parse("一亿五万"));
        assertEquals("100035000", parse("一亿三万五"));
    }
}
