/*
 * Shows a driver's and route's details, passed in as JSON strings through the launching intent,
 * with pickup and drop stop lists, time ranges, a photo and a call button. onCreate binds the
 * views and parses the stop arrays before the person details, because showPersonDetails reads
 * those arrays. It then looks up driver info by id to fill the pickup and drop time ranges.
 * Tapping the photo opens a large copy only after the small one has loaded, and back hides that
 * copy first. Calling needs the CALL_PHONE permission, requested with code 200 and completed in
 * onRequestPermissionsResult.
 */
package com.solravex.vtlib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solravex.util.time.TimeFormatter;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteInfoActivity extends Activity {
    AppPreferences appPreferences;
    private TextView vehicleNumberView;
    private TextView driverNameView;
    private TextView mobileView;
    private TextView routeNameView;
    private TextView pickupTimeView;
    private TextView dropTimeView;
    private TextView pickupStopsView;
    private TextView dropStopsView;
    private Button callButton;
    private ImageView driverPhoto;
    private ImageView driverPhotoLarge;
    private JSONArray pickupStops;
    private JSONArray dropStops;
    private ImageLoader imageLoader;
    private String driverId;
    /**
     * Set from the "mobile" field, possibly to an empty string, and used to build the tel: URI
     * both when the button is tapped and after permission is granted.
     */
    private String mobileNumber;
    /**
     * Becomes true only in the image loader's completion callback and gates opening the large
     * photo.
     */
    private boolean photoLoaded = false;

    /**
     * Writes "start - end" using the "h:mm a" pattern. The start is the current date and time with
     * the hour and minute replaced by "h" and "m", and the end adds "d" minutes. A missing or
     * non-integer field keeps the current value, so h 7, m 30, d 45 gives 7:30 and 8:15 in the
     * morning.
     */
    private void setTimeRange(TextView view, JSONObject joTime) {
        Calendar now = Calendar.getInstance();
        if (joTime.has("m")) {
            try {
                int minute = joTime.getInt("m");
                now.set(Calendar.MINUTE, minute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (joTime.has("h")) {
            try {
                int hour = joTime.getInt("h");
                now.set(Calendar.HOUR_OF_DAY, hour);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing duration leaves the start and end times equal.
        int duration = 0;
        if (joTime.has("d")) {
            try {
                duration = joTime.getInt("d");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String startTime = TimeFormatter.format(now, "h:mm a");
        // Calendar.add carries into the hour and day, so h 23, m 50, d 20 ends at 12:10 the next
        // day.
        now.add(Calendar.MINUTE, duration);
        String stopTime = TimeFormatter.format(now, "h:mm a");
        view.setText(startTime + " - " +  stopTime);
    }


    /**
     * Fills each view from one key of the vehicle JSON. Every key is read in its own try, so a
     * missing key only leaves that view unchanged and the others are still filled.
     */
    private void showPersonDetails(JSONObject joVehicle) {
        Log.v("ConfigureVehicle", "joVehicle " + joVehicle.toString());
        try {
            String result = joVehicle.getString("name");
            driverNameView.setText(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String result = joVehicle.getString("route");
            routeNameView.setText(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Numbers the stops from 1, one per line, so tags A and B give "1. A\n2. B\n". A stop that
        // throws while reading its tag is left out and its number is skipped.
        if (pickupStops != null && pickupStops.length() > 0) {
            String text = "";
            for (int i = 0; i < pickupStops.length(); i++) {
                try {
                    text += (i + 1) + ". " + pickupStops.getJSONObject(i).getString("tag") + "\n";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            pickupStopsView.setText(text);
        } else {
            try {
                String desc = joVehicle.getString("desc");
                pickupStopsView.setText(desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (dropStops != null && dropStops.length() > 0) {
            String text = "";
            for (int i = 0; i < dropStops.length(); i++) {
                try {
                    text += (i + 1) + ". " + dropStops.getJSONObject(i).getString("tag") + "\n";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            dropStopsView.setText(text);
        } else {
            try {
                String desc = joVehicle.getString("desc");
                dropStopsView.setText(desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            String result = joVehicle.getString("busno");
            vehicleNumberView.setText(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both views are hidden first, so an absent or empty "mobile" keeps the number and the
        // call button out of sight.
        mobileView.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        try {
            String result = joVehicle.getString("mobile");
            mobileNumber = result;
            if (result.length() > 0){
                mobileView.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
                mobileView.setText(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String result = joVehicle.getString("id");
            driverId = result;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String dpUrl = joVehicle.getString("dpurl");
            // Reset before each load, so the large view can open only after this URL has finished
            // loading.
            photoLoaded = false;
            imageLoader.displayImage(dpUrl, driverPhoto, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The large view is loaded only after the small one succeeds. Failure or
                    // cancellation leaves photoLoaded false, so tapping the photo does nothing.
                    photoLoaded = true;
                    imageLoader.displayImage(dpUrl, driverPhotoLarge);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the enlarged photo; only when it is not showing does the activity
        // handle back normally.
        if(driverPhotoLarge.getVisibility() == View.VISIBLE){
            driverPhotoLarge.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_info);
        appPreferences = new AppPreferences(getApplicationContext());
        vehicleNumberView = findViewById(R.id.txtVehicleNumber);
        driverNameView = findViewById(R.id.txtDriverName);
        mobileView = findViewById(R.id.txtMobileNumber);
        routeNameView = findViewById(R.id.txtRouteName);
        pickupTimeView = findViewById(R.id.txtPickupTime);
        dropTimeView = findViewById(R.id.txtDropTime);
        pickupStopsView = findViewById(R.id.txtPickupRouteStops);
        dropStopsView = findViewById(R.id.txtDropRouteStops);
        driverPhoto = findViewById(R.id.imgProfilePicture);
        driverPhotoLarge = findViewById(R.id.imgProfilePictureLarge);
        callButton = findViewById(R.id.btnCall);
        imageLoader = ImageLoader.getInstance();

        driverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(photoLoaded){
                    driverPhotoLarge.setVisibility(View.VISIBLE);
                }
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper permH = new PermissionHelper(RouteInfoActivity.this);
                // When PermissionHelper reports the permission, ActivityCompat checks the grant
                // again right before ACTION_CALL is started, and the click returns silently
                // without it.
                if(permH.hasPermission(android.Manifest.permission.CALL_PHONE)){
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNumber));
                    if (ActivityCompat.checkSelfPermission(RouteInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                } else {
                    // Request code 200 must match the value checked in onRequestPermissionsResult,
                    // which places the call once the user grants it.
                    permH.requestPermission(new String[]{android.Manifest.permission.CALL_PHONE}, 200);
                }
            }
        });

        Intent intent = getIntent();
        // A missing or malformed stop extra leaves its array null, which makes showPersonDetails
        // show the description text instead.
        if (intent.hasExtra("ExtraPickupStops")) {
            String text = intent.getStringExtra("ExtraPickupStops");
            try {
                pickupStops = new JSONArray(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (intent.hasExtra("ExtraDropStops")) {
            String text = intent.getStringExtra("ExtraDropStops");
            try {
                dropStops = new JSONArray(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (intent.hasExtra("ExtraPersonDetail")) {
            String text = intent.getStringExtra("ExtraPersonDetail");
            try {
                JSONObject joPersonInfo = new JSONObject(text);
                showPersonDetails(joPersonInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Driver info is fetched from the library by id as a JSON string. Its "proute" and
        // "droute" fields are themselves JSON strings holding h, m and d, and an empty result
        // skips both time ranges.
        if (intent.hasExtra("ExtraDriverId")) {
            String text = intent.getStringExtra("ExtraDriverId");
            String driverInfoText = VTLib.getSolraVex().getDriverInfo(text);
            if (driverInfoText.length() > 0) {
                try {
                    JSONObject joDriverInfo = new JSONObject(driverInfoText);
                    // Both time ranges share this try, so a failure while reading the pickup part
                    // also skips the drop range.
                    String routeText = joDriverInfo.getString("proute");
                    JSONObject joTime = new JSONObject(routeText);
                    setTimeRange(pickupTimeView, joTime);

                    routeText = joDriverInfo.getString("droute");
                    joTime = new JSONObject(routeText);
                    setTimeRange(dropTimeView, joTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only request 200 is handled. The call starts when the first result is a grant, using the
     * number stored when the details were shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results){
        boolean isPermissionGranted = false;
        if( requestCode == 200){
            if(results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) isPermissionGranted = true;
            if(isPermissionGranted){
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNumber));
                if (ActivityCompat.checkSelfPermission(RouteInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        }
    }
}
