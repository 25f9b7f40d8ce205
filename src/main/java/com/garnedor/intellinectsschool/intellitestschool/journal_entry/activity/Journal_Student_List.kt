/*
 * Shows the students of one class division for journal entry, fetched from the server. onCreate
 * first binds the views, then copies the intent extras and two preference files into fields, then
 * sends the request. The order matters: the header text needs tv_header bound, and the request
 * reads the fields filled in the second step. The callback fills the recycler when the body
 * reports success. Any other outcome shows an alert. In the response paths, OK leaves the screen;
 * in the failure path it only closes the dialog.
 */
package com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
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
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.adapter.Journal_Student_List_Adapter
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.model.StudentByClassDiv_Model
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Journal_Student_List : AppCompatActivity() {

     /**
      * Read from the "from" extra and handed unchanged to the adapter; it stays null when the
      * extra is absent.
      */
     private var from: String? = null

     /**
      * The fields below are filled once in get_shareprefrance_and_intent_data and read by
      * get_sudent_list.
      */
     internal var str_garnedorId: String? = null
     internal var str_schoolcode: String? = null
     internal var str_token: String? = null
     internal var str_role: String? = null
     internal var str_classDivisionId: String? = null
     internal var str_ac_yr: String? = null
     internal var str_class: String? = null
     internal var str_division: String? = null
     internal var str_division_name: String? = null

     /**
      * These views are bound in journal_student_list_initilization, so they must not be touched
      * before it runs in onCreate.
      */
     internal lateinit var li_teacher_list_available: LinearLayout
     internal lateinit var li_teacher_list_unavailable: LinearLayout
     internal lateinit var teacher_class_list_recycler: RecyclerView
     internal lateinit var layout_class_division: LinearLayout

     internal var layoutManager: RecyclerView.LayoutManager? = null
     /**
      * Only assigned when the device is online, which is why onDestroy checks isInitialized.
      */
     internal lateinit var progress: ProgressDialog
     internal lateinit var tv_header: TextView
     /**
      * Assigned only when a successful response arrives; until then the recycler has no adapter
      * and shows nothing.
      */
     internal lateinit var adapter: Journal_Student_List_Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_class_listing_timetable)
     journal_student_list_initilization()
        get_shareprefrance_and_intent_data()
        get_sudent_list()

    }


    /**
     * Hides the class/division picker, since the division comes fixed from the intent, and shows
     * the header that the next step fills in.
     */
    fun journal_student_list_initilization(){
        tv_header = findViewById<View>(com.garnedor.intellinectsschool.shardamandir.R.id.header_text) as TextView
        teacher_class_list_recycler = findViewById<View>(R.id.teacher_class_list_recycler) as RecyclerView
        li_teacher_list_available = findViewById<View>(R.id.li_teacher_list_available) as LinearLayout
        li_teacher_list_unavailable = findViewById<View>(R.id.li_teacher_list_unavailable) as LinearLayout
        layout_class_division = findViewById<View>(R.id.layout_class_division) as LinearLayout
        layout_class_division.visibility = View.GONE
        tv_header.visibility = View.VISIBLE
    }


    fun get_shareprefrance_and_intent_data(){
        val intent = intent
        if(intent!=null){

            from = intent.getStringExtra("from")
        }
        // Without extras the header falls back to a generic title and the class division id stays
        // null.
        val extras = intent.extras
        if (extras != null) {
            str_classDivisionId = extras.getString("classId")

            Log.d("BHAV",""+str_classDivisionId)

            str_class = extras.getString("class")

            str_division = extras.getString("division")
            str_division_name = extras.getString("divisionName")

            // For example, class "5" and divisionName "A" give "Student List for : 5-A". A missing
            // extra is printed as "null".
            tv_header.text = "Student List for : "+str_class+"-"+str_division_name

        } else {
            tv_header.text = "Journal Entry"
        }

        // The token is read from one preference file and every other value from the second, so
        // both must have been written before this screen opens.
        val sharedPreferences = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        val sharedPreferences1 = getSharedPreferences("school_id",MODE_PRIVATE)
        // getString returns "" only for an absent key, so a key stored with a null value still
        // yields null here.
        str_token = sharedPreferences.getString(CommonConstant.TOKEN,"")
        str_ac_yr = sharedPreferences1.getString(Constants.ACADEMIC_YEAR,"")
        str_schoolcode = sharedPreferences1.getString("school_code","")
        str_garnedorId = sharedPreferences1.getString(Constants.EMPLPYEE_GARNEDOR_ID,"")
        str_role = sharedPreferences1.getString(Constants.EMPLPYEE_ROLE,"")

        Log.d("CHAA",str_ac_yr+" "+str_schoolcode+" "+str_garnedorId+" "+str_role)
    }


    /**
     * Makes at most one request per onCreate. Nothing retries it, so after a failure the list
     * stays empty until the screen is reopened.
     */
    fun get_sudent_list(){
        if (Network.isInternetAvailable(this)) {
            // progress is created only on this branch, so the callbacks and onDestroy are the only
            // code that dismisses it.
            progress = ProgressDialog(this)
            progress.setMessage("Please wait...")
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.isIndeterminate = true
            progress.progress = 0
            progress.setCancelable(false)
            progress.show()

            Log.d("CHAA",str_ac_yr+" "+str_schoolcode+" "+str_garnedorId+" "+str_classDivisionId)

            // A null token, school code or academic year throws here. The preferences fall back to
            // "" only when a key is absent. str_classDivisionId is null, and sent empty, when the
            // intent had no "classId".
            APIClient.getApiService3()!!.get_studentByClassDiv(str_token!!,str_schoolcode!!,str_ac_yr!!,str_classDivisionId ?: "").enqueue(object :Callback<StudentByClassDiv_Model>{
                override fun onResponse(call: Call<StudentByClassDiv_Model>, response: Response<StudentByClassDiv_Model>) {
                    // The answer can arrive after the activity is gone, and an AlertDialog needs a
                    // live activity window.
                    if (isDestroyed) return
                    progress.dismiss()
                    // Only exactly 200 counts as an answer; any other code, other 2xx codes
                    // included, falls to the server-error alert below.
                    if(response.code()==200){
                        // A false success flag is treated as an empty class rather than an error.
                        if(response.body()!!.success){
                            adapter = Journal_Student_List_Adapter(response.body()!!.studentDetails!!,this@Journal_Student_List,from)
                            // A fresh layout manager and animator are set with every successful
                            // response, so the recycler's setup always matches the new adapter.
                            val linearLayoutManager = LinearLayoutManager(applicationContext)
                            teacher_class_list_recycler.layoutManager = linearLayoutManager
                            teacher_class_list_recycler.itemAnimator = DefaultItemAnimator()
                            teacher_class_list_recycler.adapter = adapter

                        }else {
                        progress.dismiss()
                        AlertDialog.Builder(this@Journal_Student_List)
                            .setTitle(R.string.app_name)
                            .setMessage("No student available for this class")
                            .setPositiveButton("OK",
                            DialogInterface.OnClickListener { _, _ ->
                                onBackPressed()
                            }).setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                            .show()
                    }

                    }else{
                        // Non-200 replies send the user back, because there is no list to show.
                        AlertDialog.Builder(this@Journal_Student_List)
                            .setTitle(R.string.app_name)
                            .setMessage("Something wrong with server try after sometime")
                            .setPositiveButton("OK",
                                DialogInterface.OnClickListener { _, _ ->
                                    onBackPressed()
                                }).setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                            .show()

                    }

                }

                // Reached on transport errors or when the body cannot be parsed. Unlike the
                // response paths, both buttons here just close the dialog and leave the user on
                // the empty screen.
                override fun onFailure(call: Call<StudentByClassDiv_Model>, t: Throwable) {
                    if (isDestroyed) return
                    progress.dismiss()
                    AlertDialog.Builder(this@Journal_Student_List)
                        .setTitle(R.string.app_name)
                        .setMessage("Something wrong with server try after sometime")
                        .setPositiveButton("OK",
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            }).setNegativeButton("Cancel",
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            }).setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                        .show()
                }

            })

         }else{
            // Offline, no request or spinner is made. The alert only closes, and the screen stays
            // empty.
            AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.no_internet)
                .setPositiveButton("OK",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }).setNegativeButton("Cancel",
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }).setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                .show()

        }
    }


    /**
     * Takes a View so that its signature fits a layout's android:onClick handler; it leaves the
     * screen the same way the back key does.
     */
    fun BackToPrevious(view: View) {
        onBackPressed()
    }

    /**
     * The alerts in the response handler call this from their OK button to close the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Closes the spinner of a request still loading; the callbacks drop its late answer, as the
     * screen is gone.
     */
    override fun onDestroy() {
        // On the offline path progress is never assigned, so reading it without this check would
        // throw UninitializedPropertyAccessException.
        if (::progress.isInitialized) progress.dismiss()
        super.onDestroy()
    }
}
