/*
 * Loads the stored student's evaluation report list from the server and shows it in a RecyclerView
 * backed by Evaluation_Adapter, or shows an "unavailable" layout instead. onCreate reads the
 * student id from shared preferences, wires the views and calls getEvalution. getEvalution either
 * shows an offline dialog or blocks the screen with a spinner while Network.getEvaluation runs.
 * The callback parses each JSON entry into an Evaluation_Model and appends it to
 * evaluation_models. The hidden fragment_parent container is handed to the adapter, and
 * EndFragment hides it again.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.intellinectsschool.intellitestschool.Constants;
import com.garnedor.intellinectsschool.intellitestschool.Network;
import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.fcm.GarnedorApp;
import com.garnedor.intellinectsschool.intellitestschool.models.Evaluation_Model;
import com.garnedor.intellinectsschool.intellitestschool.utils.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity_Backup extends AppCompatActivity {
    LinearLayout layout_evaluation_unavailable;
    ProgressDialog progress;
    RecyclerView evaluation_recycler_view;
    List<Evaluation_Model> evaluation_models;
    String student_id, school_id, name, title, pdf_url;
    LinearLayout fragment_parent;

    /**
     * Static, so it is created once at class load from the application context and shared by every
     * instance; the same preference file name is read by Evaluation_Adapter and
     * SecureEvaluationActivity.
     */
    private static SharedPreferences sharedPreferences = GarnedorApp.getAppContext().getSharedPreferences("Sharda Mandir School App",
            Context.MODE_PRIVATE);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        // Null when the "intellinectId" key was never saved; it is passed to Network.getEvaluation
        // unchanged.
        student_id = sharedPreferences.getString("intellinectId", null);
        school_id = String.valueOf(Constants.SCHOOL_ID);
        Log.e("CHAMPP",student_id+" "+school_id);
        TextView header_text = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text);
        header_text.setText(R.string.evaluation);
        header_text.setVisibility(View.VISIBLE);
        layout_evaluation_unavailable = findViewById(R.id.evalution_unavailable);
        fragment_parent = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.fragment_container_parent);
        // Starts hidden; only EndFragment in this class touches its visibility again.
        fragment_parent.setVisibility(View.GONE);
        evaluation_recycler_view = findViewById(R.id.evaluation_recycler_view);
        evaluation_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Created once per activity, so entries from every successful response are appended to
        // this same list.
        evaluation_models = new ArrayList<>();
        getEvalution();
    }
    public void getEvalution(){
        if (Network.isInternetAvailable(this)) {
            // Not cancelable, and the first step of onSuccess dismisses it before any parsing, so
            // a JSON error still clears the spinner.
            progress = new ProgressDialog(this);
            progress.setMessage("Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setProgress(0);
            progress.setCancelable(false);
            progress.show();
            Network.getEvaluation(this, student_id, school_id, new DataCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        progress.dismiss();
                        JSONObject jo = new JSONObject(result);
                        Log.e("CHAMPP", result);
                        // A false "status" takes the else branch below and shows the unavailable
                        // layout in place of the list.
                        if (jo.getBoolean("status")) {
                            Log.d("CHAMP", String.valueOf(jo.getBoolean("status")));
                            layout_evaluation_unavailable.setVisibility(View.GONE);
                            evaluation_recycler_view.setVisibility(View.VISIBLE);
                            // Throws JSONException when "all_rc_urls" is absent; the catch below
                            // then leaves the list visible as set just above.
                            JSONArray jsonArray = jo.getJSONArray("all_rc_urls");
                            if (jsonArray != null && jsonArray.length()>0) {
                                for (int i = 0; i < jsonArray.length();i++){
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // These fields are overwritten on each pass, so after the loop
                                    // they hold the last entry's values.
                                    name = object.getString("name");
                                    pdf_url = object.getString("rc_pdf_url");
                                    evaluation_models.add(new Evaluation_Model(name,pdf_url));
                                }
                                // The adapter is attached only when the array has at least one
                                // entry; an empty array shows the unavailable layout instead.
                                evaluation_recycler_view.setAdapter(new Evaluation_Adapter(EvaluationActivity_Backup.this, evaluation_models, fragment_parent));
                            }
                            else{
                                layout_evaluation_unavailable.setVisibility(View.VISIBLE);
                                evaluation_recycler_view.setVisibility(View.GONE);
                            }
                        }
                        else{
                            layout_evaluation_unavailable.setVisibility(View.VISIBLE);
                            evaluation_recycler_view.setVisibility(View.GONE);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // Offline path: both buttons only dismiss the dialog, nothing retries, and the list
            // stays empty.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.no_internet)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null))
                    .show();
        }
    }
    public void BackToPrevious(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default; finish() makes the close
        // explicit.
        super.onBackPressed();
        finish();
    }

    /**
     * Takes a View so it fits an android:onClick handler; it only hides the container passed to
     * the adapter.
     */
    public void EndFragment(View view) {
        fragment_parent.setVisibility(View.GONE);
    }
}
