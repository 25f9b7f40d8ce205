/*
 * Shows the journal entries of one category in a list. onCreate binds the views, then reads intent
 * extras and shared preferences into the string fields, then asks the API for journal details. The
 * request reads the fields set in the step before it, so that order must stay. When the response
 * succeeds, each item gets one of three background colours in turn and the list is handed to
 * Journal_Detail_Adapter. A missing network, a failed call or an unsuccessful response each shows
 * an alert dialog instead.
 */
package com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.adapter.Journal_Detail_Adapter
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.model.StudentByClassDiv_Model
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Journal_indetail : AppCompatActivity() {

    internal lateinit var progress: ProgressDialog
    internal lateinit var teacher_class_list_recycler: RecyclerView
    /**
     * Background colours given to list items in rotation; the three entries are indexed 0 to 2 by
     * count.
     */
    var back_color = intArrayOf(Color.parseColor("#ba68c8"), Color.parseColor("#f6bf26"), Color.parseColor("#5e97f6"))
    /**
     * Index into back_color that wraps back to 0 once it passes 2. It is a field, so it keeps its
     * last value after a response and does not restart at 0 on a later request.
     */
    private var count: Int = 0
    internal lateinit var adapter: Journal_Detail_Adapter
    internal var layoutManager: RecyclerView.LayoutManager? = null
    internal var str_role: String? = null
    internal var str_teachers_intellinectid: String? = null
    internal var str_intellinectid: String? = null
    internal var str_garnedorId: String? = null
    internal var str_token: String? = null
    internal var str_ac_yr: String? = null
    internal var str_schoolcode: String? = null
    internal lateinit var tv_header: TextView
    internal var str_category: String? = null
    internal var str_catId: String? = null
    internal lateinit var layout_class_division: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_class_listing_timetable)
        // Must run first, because the next step writes tv_header and would fail on an
        // uninitialised lateinit field.
        Journal_indetail_initilization()
        get_shareprefrance_and_intent_data()
        get_sudent_journal()
    }

    fun Journal_indetail_initilization() {
        // The header id comes from a different R class than the other views in this screen.
        tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        tv_header.visibility = View.VISIBLE
        teacher_class_list_recycler = findViewById(R.id.teacher_class_list_recycler)
        layout_class_division = findViewById(R.id.layout_class_division)
        // This layout is hidden here, so only the header and the recycler stay visible.
        layout_class_division.visibility = View.GONE
    }

    fun get_shareprefrance_and_intent_data() {

        val intent = intent
        val bundle = intent.extras

        // Without extras, the id, category id and category stay null and are sent to the API
        // empty.
        if (bundle != null) {

            str_garnedorId = bundle.getString("GarnedorId")
            str_catId = bundle.getString("catId")
            str_category = bundle.getString("category")

            // If the "category" extra is absent while other extras exist, string concatenation
            // shows the literal text "null" after the colon.
            tv_header.text = "Journals for : " + str_category

        } else {
            tv_header.text = "Journal Entry"
        }

        // Two preference files are read: the token comes from the first, and academic year, school
        // code, role and teacher id come from the second. Any missing key falls back to an empty
        // string.
        val sharedPreferences = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val sharedPreferences1 = getSharedPreferences("school_id", Context.MODE_PRIVATE)
        str_token = sharedPreferences.getString(CommonConstant.TOKEN, "")
        str_ac_yr = sharedPreferences1.getString(Constants.ACADEMIC_YEAR, "")
        str_schoolcode = sharedPreferences1.getString("school_code", "")
        str_role = sharedPreferences1.getString(Constants.EMPLPYEE_ROLE, "")
        str_teachers_intellinectid = sharedPreferences1.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")

    }

    /***
     * get student journal details
     */

    fun get_sudent_journal() {
        // The request is only built when a connection is reported; otherwise only the no-internet
        // dialog at the end of this method appears.
        if (Network.isInternetAvailable(this@Journal_indetail)) {

            // The dialog cannot be cancelled by the user, so it blocks the screen until onFailure
            // or onResponse dismisses it. It is created only in this branch, since progress is
            // lateinit.
            progress = ProgressDialog(this@Journal_indetail)
            progress.setMessage("Please wait...")
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.isIndeterminate = true
            progress.progress = 0
            progress.setCancelable(false)
            progress.show()
            val apiService =
                APIClient.getApiService3()!!
            // Arguments go in this order: token, school code, academic year, student id, category
            // id, role, teacher id. The two intent values fall back to empty strings, while the
            // preference values are forced non-null.
            val call = apiService.get_journalDetailsByCatId(
                str_token!!,
                str_schoolcode!!,
                str_ac_yr!!,
                str_garnedorId ?: "",
                str_catId ?: "", str_role!!, str_teachers_intellinectid!!
            )

            // Retrofit runs the call in the background and delivers the callbacks on the Android
            // main thread, so the views and dialogs can be touched directly inside them.
            call.enqueue(object : Callback<StudentByClassDiv_Model> {
                // Covers network and parsing failures where no HTTP response was received at all.
                override fun onFailure(call: Call<StudentByClassDiv_Model>, t: Throwable) {
                    progress.dismiss()
                    val builder = AlertDialog.Builder(this@Journal_indetail)
                    builder.setTitle(R.string.app_name)
                        .setMessage("Something wrong with server try after sometime")
                        .setPositiveButton("OK") { dialog, which -> dialog.dismiss() }
                        .setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }
                        .setIcon(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.ic_alert_box,
                                null
                            )
                        )
                        .show()
                }

                override fun onResponse(
                    call: Call<StudentByClassDiv_Model>,
                    response: Response<StudentByClassDiv_Model>
                ) {
                    progress.dismiss()
                    // Only HTTP 200 counts as a reply worth reading; every other status code,
                    // including other 2xx codes, gets the generic server message in the else
                    // branch.
                    if (response.code() == 200) {
                        // A success flag that is false or null leads to the "No student available"
                        // dialog rather than the list.
                        if (response.body()!!.success == true) {

                            // Both the body and its studentJournalDetails list are forced non-null
                            // here, so a 200 reply without them throws.
                            val journaldetailslist = response.body()!!.studentJournalDetails!!
                            if (journaldetailslist.size > 0) {
                                for (i in journaldetailslist.indices) {
                                    // Worked example: five items starting at count 0 get colours
                                    // at indices 0, 1, 2, 0, 1, and count ends at 2.
                                    if (count > 2) {
                                        count = 0
                                    }
                                    journaldetailslist[i].setBack_color(back_color[count])
                                    count++
                                }
                            }

                            // The adapter is set even for an empty list, so the recycler then
                            // shows no rows.
                            adapter = Journal_Detail_Adapter(journaldetailslist, this@Journal_indetail)
                            val layoutManager: RecyclerView.LayoutManager =
                                LinearLayoutManager(applicationContext)
                            teacher_class_list_recycler.setLayoutManager(layoutManager)
                            teacher_class_list_recycler.setItemAnimator(DefaultItemAnimator())
                            teacher_class_list_recycler.setAdapter(adapter)

                        } else {
                            progress.dismiss()

                            val builder = AlertDialog.Builder(this@Journal_indetail)
                            builder.setTitle(R.string.app_name)
                                .setMessage("No student available for this class")
                                .setPositiveButton("OK") { dialog, which ->
                                    dialog.dismiss()
                                }
                                .setIcon(
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_alert_box,
                                        null
                                    )
                                )
                                .show()
                        }
                    } else {
                        // Reached for any non-200 status; progress was already dismissed above, so
                        // only the alert remains.
                        val builder = AlertDialog.Builder(this@Journal_indetail)
                        builder.setTitle(R.string.app_name)
                            .setMessage("Something wrong with server try after sometime")
                            .setPositiveButton("OK") { dialog, which ->
                                dialog.dismiss()
                            }
                            .setIcon(
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.ic_alert_box,
                                    null
                                )
                            )
                            .show()
                    }
                }
            })
        } else {

            // No request is made on this path and the progress dialog is never shown.
            val builder = AlertDialog.Builder(this@Journal_indetail)
            builder.setTitle(R.string.app_name)
                .setMessage(R.string.no_internet)
                .setPositiveButton("OK") { dialog, which -> dialog.dismiss() }
                .setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }
                .setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                .show()

        }
    }

    /**
     * The View parameter is not read; the method just delegates to onBackPressed.
     */
    fun BackToPrevious(view: View) {
        onBackPressed()
    }

    /**
     * finish() runs after the default back handling, so the activity is closed rather than left on
     * the back stack.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
