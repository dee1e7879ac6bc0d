/*
 * Stand-in for android-opencc's ChineseConverter (com.zqc.opencc.android.lib, not served): hands the
 * traditional to simplified conversion on to opencc4j. The context is not needed here.
 */
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ChineseConverter {

    public static String convert(String text, ConversionType type, Context context) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return ZhConverterUtil.toSimple(text);
    }
}
