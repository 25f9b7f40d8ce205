/*
 * Fetches the signed-in teacher's class and subject list and shows it as a vertical RecyclerView
 * driven by ClassListVideoConferenceAdapter. onCreate binds the views, copies login values from
 * two preference files into the string fields, then starts one asynchronous request whose callback
 * fills the list. The progress dialog field is created just before the request and dismissed in
 * both callbacks. Each failure path shows an AlertDialog, and the list stays empty.
 */
package com.garnedor.intellinectsschool.intellitestschool.videoConference

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.Teacher_Classlist_Model
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.TeachersSubject_Model
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewClassDivListVideoConferencingActivity : AppCompatActivity() {

    internal lateinit var class_list_recycler: RecyclerView
    internal lateinit var tv_header: TextView
    lateinit var imageViewBack: ImageView
    internal var layoutManager: RecyclerView.LayoutManager? = null
    internal lateinit var adapter : ClassListVideoConferenceAdapter
    /**
     * Stays null until a response arrives with a success value of "true"; it is then handed
     * unchanged to the adapter.
     */
    private var teacher_class_list: ArrayList<TeachersSubject_Model>? = null
    /**
     * Assigned only when the network check passes, so the callbacks always dismiss the dialog that
     * the same call showed.
     */
    internal lateinit var progress: ProgressDialog
    internal var str_token: String? = null
    internal var str_schoolcode: String? = null
    internal var str_garnedorId: String? = null
    internal var str_ac_yr: String? = null
    internal var str_role: String? = null
    internal var str_spec_role: String? = null
    internal var str_employee_role: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_class_div_list_video_conferencing)
        initilization()
        // Preferences must be read before the request, because the request unwraps each value with
        // !!; the views must be bound first, because the callback writes to class_list_recycler.
        get_shareprefrance_and_intent_data()
        get_teacher_classList()
        imageViewBack.setOnClickListener(View.OnClickListener { finish() })
    }

    fun get_teacher_classList() {
        // When the check fails, no request is made and only the no_internet alert is shown.
        if (Network.isInternetAvailable(this)) {
            progress = ProgressDialog(this)
            progress.setMessage("Please wait...")
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.setIndeterminate(true)
            progress.setProgress(0)
            progress.setCancelable(false)
            progress.show()
            // The !! throws if getApiService3 returns null, before any request starts.
            val apiService = APIClient.getApiService3()!!
            // getString never returns null here because each call passes a default of "", so these
            // unwraps do not throw; an empty value is sent as it is.
            apiService.getTeacherlist_Timetable(
                str_token!!,
                str_schoolcode!!,
                str_garnedorId!!,
                str_ac_yr!!,
                str_role!!
            )
                .enqueue(object : Callback<Teacher_Classlist_Model?> {
                    override fun onResponse(
                        call: Call<Teacher_Classlist_Model?>,
                        response: Response<Teacher_Classlist_Model?>
                    ) {
                        progress.dismiss()
                        // Only HTTP 200 reads the body; every other status code goes to the server
                        // alert.
                        if (response.code() == 200) {
                            // The body is unwrapped with !!, so a 200 response with no body throws
                            // inside the callback; the success value must equal the string "true"
                            // exactly.
                            if (response.body()!!.getSucess().equals("true")) {
                                teacher_class_list = response.body()!!.getTeachersSubjects()
                                // A new adapter is built on each successful response, using the
                                // returned list and this activity.
                                adapter =
                                    ClassListVideoConferenceAdapter(
                                        teacher_class_list!!,
                                        this@NewClassDivListVideoConferencingActivity
                                    )
                                // The layout manager is attached only here, so until a successful
                                // response the recycler has no layout manager or adapter.
                                val mLayoutManager: RecyclerView.LayoutManager =
                                    LinearLayoutManager(getApplicationContext())
                                class_list_recycler.setLayoutManager(mLayoutManager)
                                class_list_recycler.setItemAnimator(DefaultItemAnimator())
                                class_list_recycler.setAdapter(adapter)
                            } else {
                                // A success value other than "true" shows no message, and the
                                // screen stays on an empty list.
                                progress.dismiss()
                            }
                        } else {
                            // Both OK and Cancel only close the dialog, and the activity stays
                            // open.
                            AlertDialog.Builder(this@NewClassDivListVideoConferencingActivity)
                                .setTitle(R.string.app_name)
                                .setMessage("Something wrong with server try after sometime")
                                .setPositiveButton("OK",
                                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                                .setNegativeButton("Cancel",
                                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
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

                    // A network failure closes the spinner and shows the server alert; the list
                    // stays empty.
                    override fun onFailure(call: Call<Teacher_Classlist_Model?>, t: Throwable) {
                        progress.dismiss()
                        AlertDialog.Builder(this@NewClassDivListVideoConferencingActivity)
                            .setTitle(R.string.app_name)
                            .setMessage("Something wrong with server try after sometime")
                            .setPositiveButton("OK",
                                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                            .show()
                    }
                })
        } else {
            // Same two-button alert as the server error, but with the no_internet message.
            AlertDialog.Builder(this@NewClassDivListVideoConferencingActivity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.no_internet)
                .setPositiveButton("OK",
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                .setNegativeButton("Cancel",
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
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

    fun initilization(){
        // The back and header ids come from the shardamandir R class, while the recycler id comes
        // from this package's R.
        imageViewBack = findViewById<ImageView>(com.garnedor.intellinectsschool.shardamandir.R.id.iv_back)
        class_list_recycler = findViewById(R.id.teacher_class_list_recycler) as RecyclerView
        tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text) as TextView
        // The header is forced visible and given a fixed title, whatever the layout sets.
        tv_header.setVisibility(View.VISIBLE)
        tv_header.setText("Class List")
    }

    fun get_shareprefrance_and_intent_data(){
        // The token comes from one preferences file and everything else from "school_id". A
        // missing key yields "", so an empty value still reaches the request.
        val sharedpreferences = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        val sharedpreferencesnew = getSharedPreferences("school_id", MODE_PRIVATE)
        str_token = sharedpreferences.getString(CommonConstant.TOKEN, "")
        str_ac_yr = sharedpreferencesnew.getString(Constants.ACADEMIC_YEAR, "")
        str_garnedorId =
            sharedpreferencesnew.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")
        str_schoolcode = sharedpreferencesnew.getString("school_code", "")
        // The same role key is read into both str_role and str_employee_role, and only str_role is
        // sent with the request.
        str_role = sharedpreferencesnew.getString(Constants.EMPLPYEE_ROLE, "")
        str_employee_role = sharedpreferencesnew.getString(Constants.EMPLPYEE_ROLE, "")
        str_spec_role = sharedpreferencesnew.getString(Constants.SPEC_ROLE, "")
    }
}
