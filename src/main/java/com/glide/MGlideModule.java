/*
 * The app's Glide module (declared in the manifest). It keeps the account object and the
 * application context MainActivity hands it, and resumes the application's image requests when
 * MainActivity starts and, through ActStateListener, when the account signs in or its token
 * changes.
 */
package com.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.dream.paylogin.acts.PayLoginActPage;

import okhttp3.OkHttpClient;

import pay.PayListener;

public final class MGlideModule implements GlideModule {
    public static PayListener provider;
    public static Context appContext;
    /** Network loader and its client, when one is registered; cleared with the activity. */
    public static ModelLoaderFactory loader;
    public static OkHttpClient client;
    public static boolean paused;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }

    public static void resumeRequests() {
        Context context = appContext;
        if (context != null) {
            Glide.with(context).resumeRequests();
        }
    }

    public static final class ActStateListener extends PayLoginActPage.ActPageListener {
        public ActStateListener() {
            super(null);
        }

        @Override
        public void onToken() {
            resume();
        }

        @Override
        public void onSuccess() {
            resume();
        }

        private static void resume() {
            synchronized (MGlideModule.class) {
                paused = false;
                resumeRequests();
            }
        }
    }
}
