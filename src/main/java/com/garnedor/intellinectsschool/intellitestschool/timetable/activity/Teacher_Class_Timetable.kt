/*
 * Shows a teacher's classes for the timetable screen in a list fetched from the server. onCreate
 * runs three steps in order: it binds the views, loads the saved token and identity values from
 * two SharedPreferences files, then starts one asynchronous request. The request reads those saved
 * values and its callback fills the RecyclerView, so both must be set before it runs. A progress
 * dialog covers the request and is dismissed in every callback. An alert appears when the status
 * is not 200, when the call fails, or when there is no network.
 */
package com.garnedor.intellinectsschool.intellitestschool.timetable.activity

import android.app.AlertDialog
import android.app.ProgressDialog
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
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.timetable.adapter.Teacher_Class_List_Adapter
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.Teacher_Classlist_Model
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.TeachersSubject_Model
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import java.util.ArrayList

import om.garnedor.intellinectsschool.ischool.retrofit.APIServices

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Teacher_Class_Timetable : AppCompatActivity() {
    /**
     * Stays null until a response succeeds, then each success replaces it with the server's list.
     */
    private var teacher_class_list: ArrayList<TeachersSubject_Model>? =null
    internal lateinit var teacher_class_list_recycler : RecyclerView
    internal lateinit var tv_header : TextView
    internal lateinit var adapter: Teacher_Class_List_Adapter
    internal var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Only created when the network is available, and the callbacks that dismiss it only run after
     * that.
     */
    internal lateinit var progress : ProgressDialog

    // available and unavailable teacher list
    internal lateinit var   li_teacher_list_available: LinearLayout
    internal lateinit var li_teacher_list_unavailable:LinearLayout

    //sharedpref data
    internal var str_token: String? = null
    internal var str_schoolcode:String? = null
    internal var str_garnedorId:String? = null
    internal var str_ac_yr:String? = null
    internal var str_role: String? = null
    internal var str_employee_role: String? = null
    internal var str_spec_role:String? = null

    /**
     * If the request were started before the other two steps, the callback could touch an unbound
     * RecyclerView and the unwraps would hit null values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_class_listing_timetable)
        teacher_class_timetable_initilization()
        get_shareprefrance_and_intent_data()
        get_teacher_classList()
    }

    /**
     * Shows the shared header and sets a fixed "Time Table" title.
     */
    fun teacher_class_timetable_initilization(){
        teacher_class_list_recycler = findViewById(R.id.teacher_class_list_recycler)
        li_teacher_list_available = findViewById(R.id.li_teacher_list_available)
        li_teacher_list_unavailable = findViewById(R.id.li_teacher_list_unavailable)
        tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        tv_header.visibility = View.VISIBLE
        tv_header.text = "Time Table"
    }

    //get shareprefrance data here
    fun get_shareprefrance_and_intent_data(){
        // The token comes from one preferences file, and every other value comes from the second.
        val sp = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        val gsp = getSharedPreferences("school_id", MODE_PRIVATE)
        str_token = sp.getString(CommonConstant.TOKEN, "")
        str_ac_yr = gsp.getString(Constants.ACADEMIC_YEAR, "")
        str_garnedorId = gsp.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")
        str_schoolcode = gsp.getString("school_code", "")
        str_role = gsp.getString(Constants.EMPLPYEE_ROLE, "")
        // Reads the same key as str_role, so both fields always hold the same value.
        str_employee_role = gsp.getString(Constants.EMPLPYEE_ROLE, "")
        str_spec_role = gsp.getString(Constants.SPEC_ROLE, "")
    }

     /**
      * Checks the network first. If it is down, no dialog is created and no call is made, and only
      * the alert is shown.
      */
     fun get_teacher_classList(){
         if(Network.isInternetAvailable(this)){
             progress = ProgressDialog(this)
             progress.setMessage("Please wait...")
             progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
             progress.setIndeterminate(true)
             progress.setProgress(0)
             progress.setCancelable(false)
             progress.show()
             // The !! throws at once if the client factory returns null.
             val apiServices: APIServices = APIClient.getApiService3()!!
             // The arguments go in this order: token, school code, id, academic year, role. The
             // role sent is str_role.
             val call : Call<Teacher_Classlist_Model> = apiServices.getTeacherlist_Timetable(str_token!!, str_schoolcode!!, str_garnedorId!!, str_ac_yr!!, str_role!!)
             // enqueue returns at once, and the result arrives later in one of the two callbacks.
             call.enqueue(object: Callback<Teacher_Classlist_Model> {
                 override fun onResponse(
                     call: Call<Teacher_Classlist_Model>,
                     response: Response<Teacher_Classlist_Model>
                 ) {
                     // Dismissing here first hides the spinner on every branch of the response.
                     progress.dismiss()
                     // Only an exact 200 fills the list. Any other code, such as 201 or 500, shows
                     // the server alert.
                     if (response.code() == 200){
                         // The success flag is compared as the text "true", and the body is
                         // expected to be present on a 200.
                         if (response.body()!!.sucess == "true"){
                             teacher_class_list = response.body()!!.teachersSubjects
                             // A new adapter is built on each success, which keeps it in step with
                             // the list just stored.
                             adapter = Teacher_Class_List_Adapter(teacher_class_list!!, this@Teacher_Class_Timetable)
                             // The layout manager is set together with the adapter, so the
                             // RecyclerView gets both at the same time.
                             val manager = LinearLayoutManager(this@Teacher_Class_Timetable.applicationContext)
                             teacher_class_list_recycler.layoutManager = (manager)
                             teacher_class_list_recycler.itemAnimator = (DefaultItemAnimator())
                             teacher_class_list_recycler.adapter = (adapter)
                         }else {
                             // When the flag is not "true", no alert is shown and the list keeps
                             // its earlier contents.
                             progress.dismiss()
                         }
                     }else {
                         // The server alert's buttons only close the dialog, and the request is
                         // not retried.
                         AlertDialog.Builder(this@Teacher_Class_Timetable)
                             .setTitle(R.string.app_name)
                             .setMessage("Something wrong with server try after sometime")
                             .setPositiveButton("OK") { dialog, which -> dialog.dismiss() }
                             .setNegativeButton(
                                 "Cancel"
                             ) { dialog, which -> dialog.dismiss() }
                             .setIcon(
                                 ResourcesCompat.getDrawable(
                                     resources,
                                     R.drawable.ic_alert_box,
                                     null
                                 )
                             ).show()
                     }
                 }

                 // Reached on transport or parsing failure, not on a server status code.
                 override fun onFailure(call: Call<Teacher_Classlist_Model>, t: Throwable) {
                     // The spinner is hidden before the same server alert that a non-200 status
                     // shows.
                     progress.dismiss()
                     AlertDialog.Builder(this@Teacher_Class_Timetable)
                         .setTitle(R.string.app_name)
                         .setMessage("Something wrong with server try after sometime")
                         .setPositiveButton("OK") { dialog, which -> dialog.dismiss() }
                         .setNegativeButton(
                             "Cancel"
                         ) { dialog, which -> dialog.dismiss() }
                         .setIcon(
                             ResourcesCompat.getDrawable(
                                 resources,
                                 R.drawable.ic_alert_box,
                                 null
                             )
                         ).show()
                 }
             })
         }else{
             // Uses the no-internet string resource in place of the server message, and neither
             // button retries.
             AlertDialog.Builder(this@Teacher_Class_Timetable)
                 .setTitle(R.string.app_name)
                 .setMessage(R.string.no_internet)
                 .setPositiveButton("OK") { dialog, which -> dialog.dismiss() }
                 .setNegativeButton(
                     "Cancel"
                 ) { dialog, which -> dialog.dismiss() }
                 .setIcon(
                     ResourcesCompat.getDrawable(
                         resources,
                         R.drawable.ic_alert_box,
                         null
                     )
                 ).show()

         }
    }

    /**
     * The View parameter gives this method the shape needed for a layout onClick handler, and it
     * hands off to onBackPressed.
     */
    fun BackToPrevious(view: View) {
        onBackPressed()
    }


    /**
     * finish runs after the default back handling, so this activity is closed when the user leaves
     * it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
