/*
 * Start command (README): starts MainActivity under Robolectric as the launcher would, with the
 * VOD server stand-in running, grants the permission prompt as a user would, then prints the
 * screen (texts of the visible views of every window, the focused view) and saves a screenshot
 * under target/. Each command-line argument is a remote key (DPAD_UP, DPAD_CENTER, BACK, SEARCH,
 * ...) pressed in order, the screen printed after each; an argument after SEARCH that is not a key
 * name is the recognizer's answer to the voice request (65534). It asserts nothing.
 */
package com.renbevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vodserver.VodServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class Launch {
    static List<String> keys = new ArrayList<>();
    private int shot;

    public static void main(String[] args) {
        for (String a : args) {
            if (!a.isEmpty() && !a.contains("${")) {
                keys.addAll(Arrays.asList(a.trim().split("\\s+")));
            }
        }
        for (Failure f : new JUnitCore().run(Launch.class).getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void launch() throws Exception {
        VodServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        settle();
        grantPermissions(activity);
        settle();
        print("start");
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                answerVoice(activity, key);
            } else {
                press(code);
            }
            settle();
            print(key);
        }
    }

    /** The user grants whatever the activity asked for. */
    private void grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The recognizer's answer to the last voice request. */
    private void answerVoice(Activity activity, String phrase) {
        Intent started = shadowOf(activity).peekNextStartedActivityForResult() == null ? null
                : shadowOf(activity).getNextStartedActivityForResult().intent;
        if (started == null || !RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(started.getAction())) {
            System.out.println("(no voice request for \"" + phrase + "\")");
            return;
        }
        ArrayList<String> results = new ArrayList<>();
        results.add(phrase);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
    }

    /** A remote key goes to the focused window as the input system hands it on. */
    private void press(int code) {
        View root = topRoot();
        if (root == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(now, now, action, code, 0);
            ViewRootImpl viewRoot = root.getViewRootImpl();
            viewRoot.dispatchInputEvent(event);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper while background work (sign-in, database, server) posts back to it. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View topRoot() {
        View top = null;
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.isShown() && v.hasWindowFocus()) {
                top = v;
            }
        }
        if (top == null) {
            for (String name : wm.getViewRootNames()) {
                View v = wm.getRootView(name);
                if (v != null && v.isShown()) {
                    top = v;
                }
            }
        }
        return top;
    }

    private void print(String step) throws Exception {
        System.out.println("==== screen after " + step + " ====");
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        View focused = null;
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root == null || !root.isShown()) {
                continue;
            }
            System.out.println("[window " + name + "]");
            printView(root, "  ");
            View f = root.findFocus();
            if (f != null && root.hasWindowFocus()) {
                focused = f;
            }
        }
        System.out.println("focused: " + (focused == null ? "none" : describe(focused)));
        Bitmap bitmap = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        File file = new File("target", "launch-" + (shot++) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    private void printView(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (text != null && text.length() > 0) {
            System.out.println(indent + (v.isFocused() ? "* " : "") + describe(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printView(g.getChildAt(i), indent);
            }
        }
    }

    private static String describe(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        return v.getClass().getSimpleName() + id + (text == null || text.length() == 0 ? "" : " \"" + text + "\"");
    }
}
