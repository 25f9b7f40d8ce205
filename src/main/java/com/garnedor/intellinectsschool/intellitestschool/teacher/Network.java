package com.garnedor.intellinectsschool.intellitestschool.teacher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks of the employee screens: whether the internet answers (the app's own
 * check), and whether the device has a connected network at all.
 */
public class Network {
    public static boolean isInternetAvailable(Context context) {
        return com.garnedor.intellinectsschool.intellitestschool.Network.isInternetAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
