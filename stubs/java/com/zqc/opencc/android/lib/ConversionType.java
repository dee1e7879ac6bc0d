/*
 * Stand-in for android-opencc's ConversionType (com.zqc.opencc.android.lib, not served): the
 * conversions the app asks for. Only traditional to simplified is called.
 */
package com.zqc.opencc.android.lib;

public enum ConversionType {
    T2S
}
