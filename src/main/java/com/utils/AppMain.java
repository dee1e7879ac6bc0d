/*
 * The Application: keeps the application context so that code running before any activity
 * exists (language, database, settings) can reach it, and shows short messages.
 */
package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class AppMain extends Application {
    private static AppMain app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static Context ctx() {
        return app.getApplicationContext();
    }

    public static Resources res() {
        return app.getResources();
    }

    public static void showToast(String text, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
