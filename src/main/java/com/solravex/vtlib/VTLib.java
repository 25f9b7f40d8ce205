package com.solravex.vtlib;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Entry point of the vehicle-tracking library. The host app calls init once from its
 * Application; the library's screens then read its preferences and image loader.
 */
public class VTLib {
    private static Context context;
    private static AppPreferences appPreferences;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        appPreferences = new AppPreferences(context);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static AppPreferences getAppPref() {
        return appPreferences;
    }
}
