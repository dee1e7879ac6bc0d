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
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import vodserver.VodServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class Launch {
    private int shot;

    public static void main(String[] args) {
        // The test runs in Robolectric's class loader: the keys reach it as a system property.
        StringBuilder keys = new StringBuilder();
        for (String a : args) {
            if (!a.contains("${")) {
                keys.append(a).append(' ');
            }
        }
        System.setProperty("launch.keys", keys.toString().trim());
        for (Failure f : new JUnitCore().run(Launch.class).getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void launch() throws Exception {
        VodServer.start();
        // A remote control, not a touch screen.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        settle();
        grantPermissions(activity);
        settle();
        print("start");
        String keys = System.getProperty("launch.keys", "");
        for (String key : keys.isEmpty() ? new String[0] : keys.split("\\s+")) {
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

    /**
     * Runs the main looper while background work (sign-in, database, server) posts back to it,
     * and gives the window focus to the top window as the window manager does.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            View top = topRoot();
            for (View root : roots()) {
                if (root.hasWindowFocus() != (root == top)) {
                    ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(root == top);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown windows, bottom to top (by window type, then in the order they were added). */
    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.isShown()) {
                roots.add(v);
            }
        }
        roots.sort(Comparator.comparingInt(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type));
        return roots;
    }

    /** The window keys go to: the top one that takes focus. */
    private static View topRoot() {
        View top = null;
        for (View v : roots()) {
            if ((((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                top = v;
            }
        }
        return top;
    }

    private void print(String step) throws Exception {
        System.out.println("==== screen after " + step + " ====");
        for (View root : roots()) {
            CharSequence title = ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle();
            System.out.println("[window " + title + "]");
            printView(root, "  ");
        }
        View top = topRoot();
        View focused = top == null ? null : top.findFocus();
        System.out.println("focused: " + (focused == null ? "none" : describe(focused)));
        Bitmap bitmap = screenshot();
        File file = new File("target", "launch-" + (shot++) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    /** The shown windows drawn bottom to top; smaller windows (dialogs) centred, dimming behind. */
    private static Bitmap screenshot() {
        List<View> roots = roots();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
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
