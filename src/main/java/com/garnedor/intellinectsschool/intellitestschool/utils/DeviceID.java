/*
 * Returns an identifier for the device, using the application context from GarnedorApp so callers
 * need no Context. With READ_PHONE_STATE granted, it returns the telephony ID: getImei on Android
 * O and later, getDeviceId before that. If the permission is missing or the telephony ID is null,
 * it falls back to Settings.Secure.ANDROID_ID.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.garnedor.intellinectsschool.intellitestschool.fcm.GarnedorApp;

public class DeviceID {


    public static String getDeviceId(){


        // This empty start value is never returned, because every path ends in a non-null
        // telephony ID or in ANDROID_ID.
        String deviceID = "";

        if (ContextCompat.checkSelfPermission(GarnedorApp.getAppContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            final TelephonyManager tm = (TelephonyManager) GarnedorApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

            tm.getDeviceId();

            if (tm.getDeviceId() != null) {
                // getImei is only available from API 26, so older devices use getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceID = tm.getImei();
                }
                else {
                    deviceID = tm.getDeviceId();
                }
                // A null IMEI falls through to the ANDROID_ID return below.
                if (deviceID != null) return deviceID;
            }

            return Settings.Secure.getString(GarnedorApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        } else
            return Settings.Secure.getString(GarnedorApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
