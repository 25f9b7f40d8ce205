/*
 * Application class that keeps a static reference to itself and prepares a cache folder on
 * external storage when that storage is mounted. It then initialises VTLib with the application
 * context. getCacheDir returns the external folder when it could be made, and otherwise the
 * platform's internal cache.
 */
package com.garnedor.intellinectsschool.intellitestschool.fcm;

import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import com.solravex.vtlib.VTLib;

import java.io.File;

public class GarnedorApp extends MultiDexApplication {

    private static GarnedorApp instance;

    protected File extStorageAppBasePath;
    protected File extStorageAppCachePath;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getAppContext, used further down in this method, does not
        // dereference null.
        instance = this;

        // create app folder on external (sdcard) storage
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File extStorageDir = Environment.getExternalStorageDirectory();
            if (extStorageDir != null) {
                extStorageAppBasePath = new File(extStorageDir.getAbsolutePath()
                        + File.separator + "Maple Grove Academy App"
                        + File.separator + "data"
                        + File.separator + getPackageName());
            }
            // Stays null when external storage is not mounted, which leaves the internal cache in
            // use.
            if (extStorageAppBasePath != null) {
                extStorageAppCachePath = new File(extStorageAppBasePath.getAbsolutePath()
                        + File.separator + "cache");
                if (!extStorageAppCachePath.exists()) {
                    boolean wasSuccessful = extStorageAppCachePath.mkdirs();
                    // A failed mkdirs clears the path, so getCacheDir falls back rather than
                    // returning a folder that does not exist.
                    if (!wasSuccessful) {
                        extStorageAppCachePath = null;
                    }
                }
            }
        }

        VTLib.init(getAppContext());
    }

    @Override
    public File getCacheDir() {
        if (extStorageAppCachePath != null) {
            return extStorageAppCachePath;
        }
        return super.getCacheDir();
    }

    public static GarnedorApp getsInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Throws a NullPointerException if called before onCreate has stored the instance.
     */
    public static Context getAppContext() { return instance.getApplicationContext(); }
}
