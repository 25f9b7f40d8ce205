package com.garnedor.intellinectsschool.intellitestschool.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.garnedor.intellinectsschool.intellitestschool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpenFile {

    /**
     * Looks for the file at: external storage root, then a fixed folder, then the "downloads"
     * string resource, then name.
     */
    public static void  showFile(String name, final Context context){

        final File file = new File(Environment.getExternalStorageDirectory() + "/Maple Grove Learning/"+context.getString(R.string.downloads)+"/"+name);

        if (file.exists()) {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            // Gets the extension from the file name, lowercased so the MIME lookup matches. For
            // example "Report.PDF" gives "pdf", which maps to "application/pdf". The result is ""
            // when no extension is found.
            final String finalExt = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase();
            String type = myMime.getMimeTypeFromExtension(finalExt);

            Log.e("EXT",finalExt+" ");
            Log.e("TYPE",type+" ");
            if (type==null){
                type = "*/*";
            }
            try {


            List<String> packageNames = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_VIEW);

            shareIntent.setType(type);

            // The query matches on MIME type alone, with no data URI, so it lists every activity
            // that declares it can view this type.
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {

                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    packageNames.add(packageName);

                }
            }
            Log.e("size", packageNames.size() + " ");
            // No matching app, so the user is offered a store listing in place of a chooser.
            if (packageNames.size() == 0) {

                new android.app.AlertDialog.Builder(context)
                        .setTitle("Maple Grove Learning")
                        .setMessage("No application found to open this attachment, click on ok to download required application.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // Runs after showFile has returned, outside the surrounding try, so it
                            // carries its own catch.
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                // An empty extension means the type could not be known, so a
                                // second dialog asks the user to download the file again.
                                if (!finalExt.isEmpty()) {
                                    try {
                                        // Picks the store listing by extension: "jpg", "jpeg" or
                                        // "png" open the image listing, and anything else, such as
                                        // "pdf", opens the other listing.
                                        if(!finalExt.contains("jpeg") && !finalExt.contains("jpg") && !finalExt.contains("png"))
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.wps.moffice_eng")));
                                        else
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alensw.PicFolder")));
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                                    }

                                }
                                else {

                                    new android.app.AlertDialog.Builder(context)
                                            .setTitle("Maple Grove Learning")
                                            .setMessage("File type not identified, please download again. If problem persists contact school admin.")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                    dialog.dismiss();

                                                }
                                            }).show();
                                }

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_alert_box, null))
                        .show();
            } else {
                Log.e("here outside if", type + " ");
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The authority must match the provider declared in the manifest, or the content
                // URI cannot be built for this file.
                newIntent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName()+".provider", file), type);
                try {
                    // A chooser is shown even when only one app matches, so the user always picks
                    // explicitly.
                    context.startActivity(Intent.createChooser(newIntent, "Select an application to open file."));

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                } catch (NullPointerException ex) {
                    Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                }

            }
        }catch (android.content.ActivityNotFoundException exe) {
                Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Picks the subfolder under a folder named by app_name from a type code: "SUJOU" selects the
     * student journal folder, "TEJOU" the teacher journal folder, and any other value the download
     * folder. type must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static void  showFile(String name, final Context context, String type){
        final File file;

        switch(type){
            case "SUJOU":
                file = new File(Environment.getExternalStorageDirectory() + "/"+context.getString(R.string.app_name)+"/"+context.getString(R.string.student_journal_dir)+"/"+name);
                break;
            case "TEJOU":
                file = new File(Environment.getExternalStorageDirectory() + "/"+context.getString(R.string.app_name)+"/"+context.getString(R.string.teacher_journal_dir)+"/"+name);
                break;
            default:
                file = new File(Environment.getExternalStorageDirectory() + "/"+context.getString(R.string.app_name)+"/"+context.getString(R.string.download_dir)+"/"+name);
        }
        if (file.exists()) {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            // Same extension-to-MIME derivation as the two-argument overload, for example
            // "notes.docx" gives "docx".
            final String finalExt = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase();
            String finalType = myMime.getMimeTypeFromExtension(finalExt);

            Log.e("EXT",finalExt);
            Log.e("TYPE",finalType+" ");
            if (finalType ==null){
                finalType = "*/*";
            }
            try {


                List<String> packageNames = new ArrayList<>();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_VIEW);

                shareIntent.setType(finalType);

                // Resolves by MIME type only, exactly as in the first overload.
                List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
                if (!resInfos.isEmpty()) {

                    for (ResolveInfo resInfo : resInfos) {
                        String packageName = resInfo.activityInfo.packageName;
                        packageNames.add(packageName);

                    }
                }
                Log.e("size", packageNames.size() + " ");
                if (packageNames.size() == 0) {

                    // The anonymous listener can only capture effectively final variables, and
                    // finalType is reassigned above, so its value is copied here.
                    String finalType1 = finalType;
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.app_name)
                            .setMessage("No application found to open this attachment, click on ok to download required application.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                    if (!finalType1.equals("*/*")) {
                                        try {
                                            if(!finalType1.contains("jpeg") && !finalType1.contains("jpg") && !finalType1.contains("png"))
                                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.wps.moffice_eng")));
                                            else
                                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alensw.PicFolder")));
                                        } catch (ActivityNotFoundException ex) {
                                            Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                    else {

                                        new android.app.AlertDialog.Builder(context)
                                                .setTitle(R.string.app_name)
                                                .setMessage("File type not identified, please download again. If problem persists contact school admin.")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        dialog.dismiss();

                                                    }
                                                }).show();
                                    }

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    Log.e("here outside if", finalType + " ");
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    // Same flags as the first overload: a new task for non-Activity contexts, and
                    // read permission on the content URI for the chosen app.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The content URI is built with the same provider authority as the first
                    // overload, so the same manifest entry serves both.
                    newIntent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName()+".provider", file), finalType);
                    try {
                        context.startActivity(Intent.createChooser(newIntent, "Select an application to open file."));

                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    } catch (NullPointerException ex) {
                        Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    }

                }
            }catch (android.content.ActivityNotFoundException exe) {
                Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
            }
        }

    }

}
