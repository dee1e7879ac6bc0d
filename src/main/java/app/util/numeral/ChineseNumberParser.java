/*
 * Converts a Chinese numeral into a decimal string. parse splits the input at 亿 and 万 into
 * NumberPart groups, each with a slot from 0 to 3 in a 16-character buffer. It values each digit
 * by its neighbouring units, writes each group's total as four zero-padded digits, and then strips
 * the leading zeros. For example, in 三万五千 the groups 三 and 五千 take slots 2 and 3, giving 35000.
 */
package app.util.numeral;

import java.util.ArrayList;

// 解析中文数字，结果以 Arabian 数字字符串存放在 digits 中
public final class ChineseNumberParser {
	// 每4个字符表示4位数字
	public StringBuffer digits = new StringBuffer("0000000000000000");

	// 目前对 万 亿 的支持
	public ArrayList parts = new ArrayList();

	public ChineseNumberParser() {
	}

	/**
	 * Each instance handles one call. parts and digits are never reset, and the slot offsets
	 * assume the untrimmed 16-character buffer.
	 */
	public final void parse(final String number) {
		// 单位要从最大的“亿”开始
		if (number.contains("亿")) {
			String[] part1 = number.split("亿");
			for (int i = 0; i < part1.length; i++) {
				if (part1[i].contains("万")) {
					String[] part2 = part1[i].split("万");
					for (int j = 0; j < part2.length; j++) {
						NumberPart part = new NumberPart(i * 2 + j, part2[j]);
						// A group ending at an explicit 万 reads its leading digit as is, like the first.
						part.first = j == 0;
						parts.add(part);
					}
				} else {
					int offset =  (i == 1 && part1[i].length() == 1) ? 0 : 1;
					NumberPart part = new NumberPart(i * 2 + offset, part1[i]);
					parts.add(part);
				}
			}
		} else if (number.contains("万")) {
			String[] part1 = number.split("万"); // 可能的情况只有1部分或者两部分,偏移2
			for (int i = 0; i < part1.length; i++) {
				NumberPart part = new NumberPart(i + 2, part1[i]);
				parts.add(part);
			}
		} else {
			// number 只存在一部分
			NumberPart part = new NumberPart(3, number);
			parts.add(part);
		}

		// 都转换为int
		// 第一部分不能用万亿修饰
		if (parts.size() > 0) {
			NumberPart first = (NumberPart) parts.get(0);
			first.first = true;
		}

		for (int p = 0; p < parts.size(); p++) {
			NumberPart part = (NumberPart) parts.get(p);
			int start = part.index * 4;
			int end = start + 4;
			int sum = 0;

			for (int i = 0; i < part.text.length(); i++) {
				// 取出数字
				String digit = part.text.substring(i, i + 1);
				if ("一二三四五六七八九".contains(digit)) {
					String pre = null, post = null;
					if (i == 0) {
						// A leading digit with no unit after it, in a later group not ended by 万, is
						// read as thousands: in 三万五 the 五 gives 5*10000/10 = 5000, so the result is 35000.
						if (!part.first) {
							pre = "万"; // 考虑到 "几万"
						}
					} else {
						pre = part.text.substring(i - 1, i);
					}
					if (i < part.text.length() - 1) {
						post = part.text.substring(i + 1, i + 2);
					}

					NumeralSegment segment = new NumeralSegment(digit, pre, post);
					int value;
					if (segment.suffix != null) {
						// 有后缀
						int d = ((Integer) segment.numeralValues
								.get(segment.digit));
						value = d * ((Integer) segment.numeralValues
								.get(segment.suffix));
					} else if (segment.prefix != null) {
						// 有前缀 没有 后缀
						if (segment.prefix.equals("零"))
							value = ((Integer) segment.numeralValues
									.get(segment.digit));
						else {
							int d = ((Integer) segment.numeralValues
									.get(segment.digit));
							// A unit before the digit scales it down one step: in 三百五 the 五 gives
							// 5*100/10 = 50, for 350.
							value = d
									* ((Integer) segment.numeralValues
											.get(segment.prefix)) / 10;
						}
					} else {
						// 没有前后缀
						value = ((Integer) segment.numeralValues.get(digit));
					}
					sum += value;
				}
				else if (digit.equals("十")) {
					// 十 adds 10 only when no digit precedes it, so 十五 = 10 + 5, while in 二十 the 二
					// has already counted 20.
					if (i == 0) {
						sum += 10;
					} else {
						String prefix = part.text.substring(i - 1, i);
						if (!"一二三四五六七八九".contains(prefix)) {
							// 前缀不是一二三四五六七八九
							sum += 10;
						}
					}
				}
			}

			String sval = Integer.toString(sum); // 补齐为4位
			while (sval.length() < 4) {
				sval = "0" + sval;
			}
			// 替换掉对应的4位
			digits.replace(start, start + 4, sval);
		}
		// 去掉前面的0
		while (digits.length() > 1 && digits.substring(0, 1).equals("0")) {
			digits.delete(0, 1);
		}
	}
}
