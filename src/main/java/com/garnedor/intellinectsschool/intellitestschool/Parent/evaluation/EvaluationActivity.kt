/*
 * Fetches and lists a student's report cards. onCreate reads the student id from shared
 * preferences and the school id from Constants, wires the views, and calls getEvalution.
 * getEvalution checks connectivity, shows a blocking spinner and calls Network.getEvaluation. The
 * callback parses the JSON reply into Evaluation_Model entries and passes the list, together with
 * the hidden fragment_parent container, to Evaluation_Adapter. Empty or unsuccessful replies show
 * the unavailable layout instead, and being offline shows only an alert.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.fcm.GarnedorApp
import com.garnedor.intellinectsschool.intellitestschool.models.Evaluation_Model
import com.garnedor.intellinectsschool.intellitestschool.utils.DataCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EvaluationActivity : AppCompatActivity() {
    var progress: ProgressDialog? = null
    var layout_evaluation_unavailable: LinearLayout? = null
    var fragment_parent: LinearLayout? = null
    var evaluation_recycler_view: RecyclerView? = null
    var evaluation_models: MutableList<Evaluation_Model>? = null

    var student_id: String? = null
    var school_id: String? = null

    /**
     * Scratch fields: each loop pass overwrites them, so afterwards they hold only the last entry
     * parsed.
     */
    var name : String? = null
    var pdf_url : String? = null

    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation)
        // This is null when no "intellinectId" was stored, and it is passed to
        // Network.getEvaluation unchanged.
        student_id = sharedPreferences.getString("intellinectId", null)
        school_id = Constants.SCHOOL_ID.toString()
        Log.e("CHAMPP", "$student_id $school_id")

        val header_text : TextView = findViewById(R.id.header_text)
        header_text.text = getString(R.string.evaluation)
        header_text.visibility = View.VISIBLE

        layout_evaluation_unavailable = findViewById(R.id.evalution_unavailable)

        fragment_parent = findViewById(R.id.fragment_container_parent)
        // The container starts hidden; it is handed to the adapter, and EndFragment hides it
        // again.
        fragment_parent!!.visibility = View.GONE
        evaluation_recycler_view = findViewById(R.id.evaluation_recycler_view)
        evaluation_recycler_view!!.layoutManager = LinearLayoutManager(this)
        // The list must exist before getEvalution runs, because the callback appends to it with
        // !!.
        evaluation_models = ArrayList<Evaluation_Model>()
        getEvalution()
    }

    //fetch data
    fun getEvalution() {
        val activity: Context = this@EvaluationActivity
        if (Network.isInternetAvailable(activity)) {
            // The spinner is not cancelable, and in this code only onSuccess dismisses it.
            progress = ProgressDialog(activity)
            progress!!.setMessage("Please wait...")
            progress!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress!!.isIndeterminate = true
            progress!!.progress = 0
            progress!!.setCancelable(false)
            progress!!.show()
            Network.getEvaluation(
                activity,
                student_id,
                school_id,
                object : DataCallback {
                    override fun onSuccess(response: String) {
                        try {
                            // The spinner is dismissed before any parsing, so it closes even when
                            // the reply turns out to be malformed.
                            progress!!.dismiss()
                            var jsonArray: JSONArray
                            var jsonObject: JSONObject
                            val obj = JSONObject(response)
                            Log.e("CHAMPP", response)
                            // A missing "status" key throws a JSONException. The catch only prints
                            // it, so both views keep their current visibility.
                            val status = obj.getBoolean("status")
                            if (status) {
                                Log.d("CHAMP", status.toString())
                                layout_evaluation_unavailable!!.visibility = View.GONE
                                evaluation_recycler_view!!.visibility = View.VISIBLE
                                // A missing "all_rc_urls" key throws here rather than yielding
                                // null, so the null check below never decides anything.
                                jsonArray = obj.getJSONArray("all_rc_urls")
                                // A successful reply with no entries still counts as unavailable.
                                // For example, {"status":true,"all_rc_urls":[]} has length 0 and
                                // takes the else branch.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Every entry needs both "name" and "rc_pdf_url". If one is
                                    // missing, the loop throws before the adapter is set, even
                                    // though earlier entries were already added.
                                    for (i in 0 until jsonArray.length()) {
                                        jsonObject = jsonArray.getJSONObject(i)
                                        name = jsonObject.getString("name")
                                        pdf_url = jsonObject.getString("rc_pdf_url")
                                        evaluation_models!!.add(Evaluation_Model(name,pdf_url))
                                    }
                                    // The adapter is built only once, after the whole list is
                                    // filled.
                                    val evaluation_adapter = Evaluation_Adapter(
                                        this@EvaluationActivity,
                                        evaluation_models,
                                        fragment_parent
                                    )
                                    evaluation_recycler_view!!.adapter = evaluation_adapter
                                }else{
                                    layout_evaluation_unavailable!!.visibility = View.VISIBLE
                                    evaluation_recycler_view!!.visibility = View.GONE
                                }

                            } else {
                                layout_evaluation_unavailable!!.visibility = View.VISIBLE
                                evaluation_recycler_view!!.visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            // When offline, no request is made. Both buttons only close the dialog, and nothing
            // retries.
            AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.no_internet)
                .setPositiveButton("OK") { di: DialogInterface, _: Int -> di.dismiss() }
                .setNegativeButton("Cancel") { di: DialogInterface, _: Int -> di.dismiss() }
                .setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                .show()
        }
    }

    /**
     * This is a click handler with a View parameter that routes through onBackPressed.
     */
    fun BackToPrevious(view: View?) {
        onBackPressed()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * This is a click handler that hides the container the adapter received.
     */
    fun EndFragment(view: View?) {
        fragment_parent!!.visibility = View.GONE
    }

    companion object {
        /**
         * The preferences are created from the application context on the first companion access,
         * which happens in onCreate.
         */
        private val sharedPreferences: SharedPreferences = GarnedorApp.getAppContext().getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
    }
}
