/*
 * Lets a user tick pickup and drop stops of one route and stores the ticks in app preferences
 * under the user key, route and direction. onCreate reads the route id from the intent, and then
 * authentication, pickup stop loading and drop stop loading run in sequence through callbacks,
 * each load building a checkbox list. The ticks live in pickupSelections and dropSelections, which
 * are JSON objects keyed by stop id. They are written back only when Done is pressed, and back
 * discards them. Direction 0 means pickup and 1 means drop throughout.
 */
package com.solravex.vtlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solravex.api.AuthCallback;
import com.solravex.api.StopsCallback;
import com.solravex.ui.DialogUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectStopsActivity extends Activity {
    private AppPreferences appPreferences;
    private TextView titleView;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private String userKey;
    private String routeId;
    /**
     * Each value is the stop's {id, tag} object. A field stays null until its direction's list is
     * shown, and a null one is not saved.
     */
    JSONObject pickupSelections;
    JSONObject dropSelections;

    /**
     * Turns the raw stop maps into a JSON array of {id, tag} objects, keeping only stops whose
     * "type" is 1, 3, 4 or 5 and that have a tag. Null or empty input gives null, and showStopList
     * then draws nothing.
     */
    private JSONArray buildStopsArray(String routeTag, int routeDirection, ArrayList stops) {
        if (stops == null || stops.size() == 0) return null;
        JSONArray result = new JSONArray();
        for (int i = 0; i < stops.size(); i++) {
            Map stopMap = (Map) stops.get(i);
            JSONObject joStop = new JSONObject(stopMap);
            // A missing or non-integer type stays 0, which drops the stop.
            int stopType = 0;
            try {
                if (joStop.has("type")) stopType = joStop.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if ((stopType == 1) || (stopType == 3) || (stopType == 4) || (stopType == 5)) {
                    if (joStop.has("tag")) {
                        String tag = joStop.getString("tag");
                        // A tagged stop without an "id" throws here and is skipped.
                        String id = joStop.getString("id");
                        JSONObject joItem = new JSONObject();
                        joItem.put("id", id);
                        joItem.put("tag", tag);
                        result.put(joItem);
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Dismisses the dialog and hides the title bar spinner, but only after a dialog has been
     * shown; before that it does nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a blocking, non-cancelable dialog while authenticating with the stored user key. On
     * success the pickup list loads, and the drop list loads after the pickup callback whether it
     * failed or succeeded. On failure a warning is shown and no stops load.
     */
    private void authenticateAndLoadStops() {
        progressDialog = ProgressDialog.show(SelectStopsActivity.this, getString(R.string.PleaseWait), getString(R.string.Authenticating), true);
        progressDialog.setCancelable(false);
        VTLib.getSolraVex().authenticate(userKey, VTLib.getUserId(), new AuthCallback() {
            @Override
            public void onAuthenticated(boolean dataLoaded) {
                dismissProgress();

                titleView.setText(getString(R.string.LoadingPickupStops));
                VTLib.getSolraVex().loadRouteStops(routeId, 0, new StopsCallback() {
                    @Override
                    public void onFailure(String errorMessage) {
                        progressBar.setVisibility(View.GONE);
                        titleView.setText(getString(R.string.FailedToLoadPickupStops));
                        loadDropStops();
                    }

                    @Override
                    public void onStopsLoaded(String routeTag, int routeDirection, ArrayList arrayList) {
                        // routeId is passed as the tag, so the preference key read here matches
                        // the one Done writes with routeId.
                        showStopList(routeId, 0, arrayList);

                        loadDropStops();
                    }
                });
            }

            @Override
            public void onAuthenticationFailed() {
                DialogUtils.showAlertDialog(SelectStopsActivity.this, getString(R.string.Warning), getString(R.string.AuthenticationFailed),0, null);
                dismissProgress();
            }
        });
    }

    /**
     * Runs after the pickup attempt; the title ends on either the drop failure message or the
     * prompt to select stops.
     */
    private void loadDropStops(){
        titleView.setText(getString(R.string.LoadingDropStops));
        VTLib.getSolraVex().loadRouteStops(routeId, 1, new StopsCallback() {
            @Override
            public void onFailure(String errorMessage) {
                progressBar.setVisibility(View.GONE);
                titleView.setText(getString(R.string.FailedToLoadDropStops));
            }

            @Override
            public void onStopsLoaded(String routeTag, int routeDirection, ArrayList arrayList) {
                progressBar.setVisibility(View.GONE);
                showStopList(routeId, 1, arrayList);
                titleView.setText(getString(R.string.SelectStopsForAlert));
            }
        });
    }

    /**
     * Rebuilds the checkbox list for one direction in that direction's own layout, pre-ticking
     * stops found in the saved selection for this user, route and direction.
     */
    private void showStopList(String routeTag, int routeDirection, ArrayList stops) {
        JSONArray joArray = buildStopsArray(routeTag, routeDirection, stops);
        if (joArray == null) return;
        LinearLayout mainLayout = findViewById(routeDirection == 0 ? R.id.layoutPickupRouteStops : R.id.layoutDropRouteStops);
        mainLayout.setVisibility(View.VISIBLE);
        mainLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The key joins "pref_alert_stops", the user key, the route tag and the direction, so user
        // key K, route 12 and direction 0 give "pref_alert_stopsK120". It must match the key Done
        // writes.
        String storedSelection = VTLib.getAppPref().getString("pref_alert_stops" + userKey + routeTag + routeDirection, "");
        if(storedSelection.isEmpty()){
            if(routeDirection == 0) pickupSelections = new JSONObject();
            if(routeDirection == 1) dropSelections = new JSONObject();
        } else {
            try {
                if(routeDirection == 0) pickupSelections = new JSONObject(storedSelection);
                if(routeDirection == 1) dropSelections = new JSONObject(storedSelection);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < joArray.length(); i++) {
            try {
                JSONObject stop = joArray.getJSONObject(i);

                LinearLayout stopLayout = (LinearLayout) inflater.inflate(R.layout.list_item_stop, null);
                CheckBox chkSelect = stopLayout.findViewById(R.id.chkSelect);
                String stopId = stop.getString("id");
                String stopName = stop.getString("tag");
                chkSelect.setText(stopName);
                // Stop ids are the keys, so a stop is ticked when its id was saved.
                if(routeDirection == 0) chkSelect.setChecked(pickupSelections.has(stopId));
                if(routeDirection == 1) chkSelect.setChecked(dropSelections.has(stopId));
                // Each listener captures its stop's id and object and edits its direction's
                // selection object in place; nothing is persisted until Done.
                chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.v("SettingsActivity", "Stop Id " + stopId);
                        if(routeDirection == 1){
                            try {
                                if(isChecked)
                                    dropSelections.put(stopId, stop);
                                else
                                    dropSelections.remove(stopId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(routeDirection == 0){
                            try {
                                if(isChecked)
                                    pickupSelections.put(stopId, stop);
                                else
                                    pickupSelections.remove(stopId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mainLayout.addView(stopLayout);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Back leaves without saving the ticks, and any progress dialog is dismissed after the
     * activity starts finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_alert_stops);
        appPreferences = VTLib.getAppPref();
        // pref_gapn supplies the user key, used both for authentication and inside the selection
        // preference keys.
        userKey = appPreferences.getString("pref_gapn", "");
        Button btnDone = findViewById(R.id.btnDone);
        TextView txtPickupRouteTitle = findViewById(R.id.txtPickupRouteTitle);
        TextView txtDropRouteTitle = findViewById(R.id.txtDropRouteTitle);
        titleView = findViewById(R.id.txtTitle);
        progressBar = findViewById(R.id.progressTitleBar);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves each direction whose list was shown, with the same key format showStopList
                // reads and routeId as the route part, then closes.
                AppPreferences appPreferences = VTLib.getAppPref();
                if(appPreferences != null){
                    if(pickupSelections != null) appPreferences.putString("pref_alert_stops" + userKey  + routeId + "0", pickupSelections.toString());
                    if(dropSelections != null) appPreferences.putString("pref_alert_stops" + userKey + routeId + "1", dropSelections.toString());
                }
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra("ExtraRouteName")) {
            String text = intent.getStringExtra("ExtraRouteName");
            txtPickupRouteTitle.setText(getString(R.string.PickupRoute) + " " + text);
            txtDropRouteTitle.setText(getString(R.string.DropRoute) + " " + text);
        }
        // Without a route id nothing is loaded and the screen keeps its layout defaults.
        if (intent.hasExtra("ExtraRouteId")) {
            routeId = intent.getStringExtra("ExtraRouteId");
            authenticateAndLoadStops();
        }
    }
}
