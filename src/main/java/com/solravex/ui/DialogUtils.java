/*
 * Builds and shows an alert dialog with a title, message, icon and a single neutral "OK" button
 * wired to the given listener. A null activity makes it return without showing anything.
 */
package com.solravex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class DialogUtils {

    public static void showAlertDialog(Activity activity, String title, String message, int iconRid, DialogInterface.OnClickListener clickListener){
        if(activity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(iconRid);
        // The button label is fixed text rather than a string resource.
        builder.setNeutralButton("OK", clickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
