/*
 * Reads the orientation from the activity's current configuration and requests that same fixed
 * orientation, portrait or landscape.
 */
package com.solravex.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class OrientationUtils {

    // Locks the activity to the orientation it currently has.
    public static void toggleOrientation(Activity activity){
        int orientation = activity.getResources().getConfiguration().orientation;
        // Any other configuration value, such as undefined or square, matches no case and leaves
        // the requested orientation unchanged.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }
}
