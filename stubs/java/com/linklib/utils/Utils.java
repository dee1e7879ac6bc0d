/*
 * Stand-in for the outside library com.linklib (Utils): handler messages, view focus, small file
 * dumps, the auto-start setting and starting another app.
 */
package com.linklib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Utils {
    public static void sendMsg(Handler h, int what) {
        sendMsg(h, what, 0L);
    }

    public static void sendMsg(Handler h, int what, long delay) {
        if (h != null) {
            h.sendEmptyMessageDelayed(what, delay);
        }
    }

    public static void sendMsg(Handler h, Object obj, int what) {
        if (h != null) {
            h.sendMessage(Message.obtain(h, what, obj));
        }
    }

    public static void sendMsgArg1(Handler h, int arg1, int what) {
        sendMsgArg1(h, arg1, what, 0L);
    }

    public static void sendMsgArg1(Handler h, int arg1, int what, long delay) {
        if (h != null) {
            h.sendMessageDelayed(Message.obtain(h, what, arg1, 0), delay);
        }
    }

    public static void removeMsg(Handler h, int what) {
        if (h != null) {
            h.removeMessages(what);
        }
    }

    public static void changeViewFocus(View v, boolean focusable, boolean requestFocus) {
        if (v != null) {
            v.setFocusable(focusable);
            v.setFocusableInTouchMode(focusable);
            if (focusable && requestFocus) {
                v.requestFocus();
            }
        }
    }

    /** Writes content to the file at path; false when it can't be written. */
    public static boolean saveFileContentForPath(String path, String content) {
        if (path == null || content == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes data to a file of that name in the app's external files directory. */
    public static boolean saveDataToSD(Context ctx, String name, String data) {
        File dir = ctx == null ? null : ctx.getExternalFilesDir(null);
        return dir != null && saveFileContentForPath(new File(dir, name).getPath(), data);
    }

    /** The auto-start setting: AppAdapter's int "dns_auto" is 1. */
    public static boolean isDnsAuto(Context ctx) {
        return AppAdapter.Ins().getInt("dns_auto") == 1;
    }

    public static boolean startApp(Context ctx, String pkg) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }
}
