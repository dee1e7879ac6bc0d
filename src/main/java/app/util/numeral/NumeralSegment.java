/*
 * Holds one digit character with the characters before and after it. A shared table maps the
 * digits and the units 十, 百, 千 and 万 to integers; 亿 has no entry. ChineseNumberParser multiplies
 * or divides these values to get each digit's worth.
 */
package app.util.numeral;

import java.util.HashMap;

public final class NumeralSegment {
	// 大写数字映射到Arabian数字
	public static HashMap numeralValues = null;

	static {
		numeralValues = new HashMap();
		numeralValues.put("零", 0);
		numeralValues.put("一", 1);
		numeralValues.put("二", 2);
		numeralValues.put("三", 3);
		numeralValues.put("四", 4);
		numeralValues.put("五", 5);
		numeralValues.put("六", 6);
		numeralValues.put("七", 7);
		numeralValues.put("八", 8);
		numeralValues.put("九", 9);
		numeralValues.put("十", 10);
		numeralValues.put("百", 100);
		numeralValues.put("千", 1000);
		numeralValues.put("万", 10000);
	}

	public String digit = null;
	public String prefix = null;
	public String suffix = null;
	
	public NumeralSegment(String n, String pre, String post) {
		digit = n;
		prefix = pre;
		suffix = post;
	}
}
