/*
 * Shows the students handed over by the previous screen and submits attendance for one class
 * division on one date. onCreate reads the student list, division id and date from the intent
 * extras. It reads the token, academic year and school code from one preference file, and the
 * staff id and role from another. It then binds the list to a RecyclerView and wires the back,
 * cancel and save buttons. Save calls sendAttendance, which sends the stored values as a Retrofit
 * form map and closes the screen once the server reports success.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AttendanceStudDetailsListActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any read; it holds the login values needed to build the request.
     */
    lateinit var sharedPreferences: SharedPreferences
    private var authToken: String? = null
    private var academic_years: String? = null
    private var str_classDivisionId: String? = null

    /**
     * Replaced by the list taken from the extras, and this same list object is then given to the
     * adapter.
     */
    var studentList = ArrayList<AttendanceData>()
    lateinit var studentAdapter: NewAttendanceStudentListAdapter
    /**
     * Set only when the intent carries extras, so sendAttendance throws if the screen was started
     * without them.
     */
    private lateinit var currentDate: String
    private var school_codes: String? = null
    /**
     * Empty until onCreate copies the staff preference values, and sent as is in the request.
     */
    internal var str_garnedorId: String = ""
    internal var str_employee_role: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_details_student)
        val ivBackBt = findViewById<ImageView>(R.id.iv_back)
        ivBackBt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val intent = getIntent()
        val bundle = intent.getExtras()
        // With no extras the list stays empty and the division id stays null.
        if (bundle != null) {
            // The list is nested: a bundle under "studentList2" holds the list under
            // "studentList1"; a missing bundle throws at the !!, and the cast is unchecked.
            val studentListBundle = getIntent().getBundleExtra("studentList2")
            studentList =
                studentListBundle!!.getSerializable("studentList1") as ArrayList<AttendanceData>
            str_classDivisionId = bundle.getString("classDivisionId")
            // The !! throws when the date extra is absent, rather than leaving currentDate unset.
            currentDate = bundle.getString("currentDate")!!
            Log.e("TAG", "Size list : " + studentList.size)
        }

        // Must name the same file the login values were written to, or every value below falls
        // back to the empty default.
        sharedPreferences = getSharedPreferences(
            "Sharda Mandir School App",
            Context.MODE_PRIVATE
        )
        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")

        //get garnedorId, employeeRole
        val staffpref: SharedPreferences =
            getSharedPreferences("school_id", Context.MODE_PRIVATE)
        // A missing key yields the empty default, so the !! does not fire for an absent value.
        str_garnedorId = staffpref.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")!!
        str_employee_role = staffpref.getString(Constants.EMPLPYEE_ROLE, "")!!

        val tvHeader = findViewById<TextView>(R.id.header_text)
        tvHeader.setText("Attendance")

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // Hidden until a save is in progress.
        progressBar.setVisibility(View.GONE)

        val rv_student_list_new = findViewById<RecyclerView>(R.id.rv_student_list_new)
        // Turned off so the list scrolls smoothly inside its parent layout.
        rv_student_list_new.isNestedScrollingEnabled = false
        rv_student_list_new.layoutManager = LinearLayoutManager(this)

        // The adapter receives the RecyclerView itself as well as the list and context.
        studentAdapter = NewAttendanceStudentListAdapter(
            studentList,
            this,
            findViewById<RecyclerView>(R.id.rv_student_list_new)
        )
        findViewById<RecyclerView>(R.id.rv_student_list_new).adapter = studentAdapter

        val btnCancel = findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dashboardIntent = Intent(this@AttendanceStudDetailsListActivity, NewDashboardActivity::class.java)
                // CLEAR_TASK with NEW_TASK drops the whole back stack, so the dashboard becomes
                // the only screen and back cannot return here.
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(dashboardIntent)
                finish()
            }
        })

        val btnSave = findViewById<Button>(R.id.btnSendMsg)
        btnSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sendAttendance()
            }
        })
    }

    //API call to send Attendance
    fun sendAttendance() {
        // Nullable fields are joined onto "", so a null value is sent as the text "null", for
        // example a missing classDivisionId.
        val params = HashMap<String, String>()
        params["platform"] = "mobile"
        params["schoolcode"] = "" + school_codes
        params["token"] = "" + authToken
        params["academicYear"] = "" + academic_years
        params["classDivisionId"] = "" + str_classDivisionId
        params["date"] = currentDate
        params["garnedorId"] = str_garnedorId
        params["role"] = str_employee_role

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // Shown before the connectivity check, so each branch below must hide it again.
        progressBar.setVisibility(View.VISIBLE)
        if (Network.isInternetAvailable(applicationContext)) {
            val apiService3 = APIClient.apiService3
            // Both !! throw if the client or the call is null, before anything is enqueued.
            val call: Call<AttendanceNewRes> = apiService3!!.sendAttendance(params)!!
            call.enqueue(object : Callback<AttendanceNewRes> {
                override fun onResponse(call: Call<AttendanceNewRes>, response: Response<AttendanceNewRes>) {

                    // Retrofit gives a null body for non-2xx replies, so the code is checked
                    // before the body is trusted.
                    val res = response.body()
                    val progressBar: ProgressBar = findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE

                    // Only 200 counts as a reply; a 201 or 204 shows the failure toast, and a 200
                    // with a null body shows nothing.
                    if (response.code() == 200) {
                        if (res != null) {
                            if (res.success) {
                                Toast.makeText(
                                    applicationContext, res.message,
                                    Toast.LENGTH_SHORT
                                ).show()

                                // Closing returns to the previous screen only after the server
                                // confirms; a false success keeps the screen open so the user can
                                // retry.
                                finish()

                                Log.e("TAG", "success response : " + res.toString())
                            } else {
                                Toast.makeText(
                                    applicationContext, res.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }else{
                        Toast.makeText(
                            applicationContext, "Failed to Send Attendance",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Called for transport errors such as a timeout; the throwable message may be
                // null, which gives an empty toast.
                override fun onFailure(call: Call<AttendanceNewRes>, t: Throwable) {
                    Toast.makeText(
                        applicationContext, t.message,
                        Toast.LENGTH_SHORT
                    ).show()

                    val progressBar: ProgressBar = findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE
                }
            })

        } else {
            // Offline, no request is made; the progress bar is hidden and the error text is shown
            // instead.
            progressBar.visibility = View.GONE
            val tvError = findViewById<TextView>(R.id.tvError)
            tvError.visibility = View.VISIBLE
        }
    }
}
