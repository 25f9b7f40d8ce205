package com.solravex.vtlib;

import android.content.Context;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solravex.api.SolraVex;

/**
 * Entry point of the vehicle-tracking library. The host app calls init once from its
 * Application; the library's screens then read its preferences, image loader and service client.
 */
public class VTLib {
    private static Context context;
    private static AppPreferences appPreferences;
    private static SolraVex solraVex;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        appPreferences = new AppPreferences(context);
        solraVex = new SolraVex(context, appPreferences);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static SolraVex getSolraVex() {
        return solraVex;
    }

    /** The device's id, sent with the user key when signing in to the tracking service. */
    public static String getUserId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static AppPreferences getAppPref() {
        return appPreferences;
    }
}
