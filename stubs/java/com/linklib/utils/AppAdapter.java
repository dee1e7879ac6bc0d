/*
 * Stand-in for the outside library com.linklib (AppAdapter): keeps the app's settings in
 * SharedPreferences. getInt gives -1 and getStr "" for a key never saved.
 */
package com.linklib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.utils.AppMain;

public class AppAdapter {
    private static final AppAdapter ins = new AppAdapter();

    public static AppAdapter Ins() {
        return ins;
    }

    private SharedPreferences sp() {
        return AppMain.ctx().getSharedPreferences("app_adapter", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return sp().getInt(key, -1);
    }

    public void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getStr(String key) {
        return sp().getString(key, "");
    }

    public void saveStr(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
