/*
 * Builds readable device strings from the platform's Build fields for the app to send; the context
 * passed to the constructor is not kept.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils;

import android.content.Context;
import android.os.Build;

/** Device details sent with a registration and written into help tickets. */
public class Common_Methods {
    public Common_Methods(Context context) {
    }

    public String get_android_version() {
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // Avoids naming the maker twice: manufacturer Maker with model Maker M2 gives Maker M2,
        // while model M2 gives Maker M2 too; the prefix match ignores case.
        return model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? model : manufacturer + " " + model;
    }
}
