/*
 * Runs the load, edit and save cycle for one division's attendance. onCreate reads the division id
 * from the intent and starts loadStudents; params() reads the term from the intent when each
 * request is built. The load reply builds an AttendaceStudentListAdapterNew, which holds the
 * edited marks from then on. Save sends the same request fields as the load, plus the adapter's
 * list as JSON, and only a reply with success true opens AttendanceStudDetailsListActivity with
 * that list. Both calls build their fields through params(), so they name the same division, term,
 * date and staff member.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Marks today's attendance of one class division: loads its students with the marks saved so
 * far, lets each be set to P/A/HD/S/O/E, saves them and opens the review screen.
 */
class AttendanceNewStudentActivity : AppCompatActivity() {
    /**
     * This is null until the student list loads, and saveAttendance does nothing while it is null.
     */
    private var studentAdapter: AttendaceStudentListAdapterNew? = null
    private var str_classDivisionId: String? = null
    /**
     * The date is fixed per activity instance, so a screen left open past midnight still loads and
     * saves the day it was created on. Locale.US keeps the digits in ASCII.
     */
    private val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_details_student)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // This is read once here, and both the load and the save send it.
        str_classDivisionId = intent.getStringExtra("classDivisionId")
        findViewById<TextView>(R.id.header_text).text =
            "Attendance : " + intent.getStringExtra("classAliase") + " (" + currentDate + ")"
        findViewById<RecyclerView>(R.id.rv_student_list_new).layoutManager = LinearLayoutManager(this)
        findViewById<Button>(R.id.btnCancel).setOnClickListener { finish() }
        // The layout's send button is reused as the save button, so its label is replaced here.
        val btnSave = findViewById<Button>(R.id.btnSendMsg)
        btnSave.setText(R.string.attendance_save)
        btnSave.setOnClickListener { saveAttendance() }
        // The list loads at once, and nothing else on this screen triggers a reload.
        loadStudents()
    }

    /**
     * A fresh map is built on each call, so saveAttendance can add its attendance field without
     * touching the load's fields.
     */
    private fun params(): HashMap<String, String> {
        // School code, token and academic year come from the main preferences file, and the
        // employee id and role come from the second file. A missing key is sent as an empty
        // string.
        val prefs = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val staffPrefs = getSharedPreferences("school_id", Context.MODE_PRIVATE)
        // The term arrives as a Serializable extra. If it is absent, the string concatenation
        // below sends the text null as termId, and a null division id is sent the same way.
        val term = intent.getSerializableExtra(CommonConstant.TERM_LIST) as TermsDetails?
        return hashMapOf(
            "platform" to "mobile",
            "schoolcode" to prefs.getString(CommonConstant.SCHOOL_CODE, "")!!,
            "token" to prefs.getString(CommonConstant.TOKEN, "")!!,
            "academicYear" to prefs.getString(CommonConstant.ACADEMIC_YEAR, "")!!,
            "classDivisionId" to "" + str_classDivisionId,
            "termId" to "" + term?.termId,
            "date" to currentDate,
            "garnedorId" to staffPrefs.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")!!,
            "role" to staffPrefs.getString(Constants.EMPLPYEE_ROLE, "")!!
        )
    }

    /**
     * Every load failure goes through here: it stops the progress bar and reveals the error view.
     */
    private fun showError(text: String?) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val tvError = findViewById<TextView>(R.id.tvError)
        tvError.visibility = View.VISIBLE
        // A null text keeps what the layout already shows, and the no-internet case relies on
        // that.
        if (text != null) tvError.text = text
    }

    private fun loadStudents() {
        // This check runs before the progress bar appears, so an offline start shows only the
        // error view.
        if (!Network.isInternetAvailable(this)) {
            showError(null)
            return
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // apiService3 is asserted non-null. On Android, Retrofit delivers this callback on the
        // main thread, so it can touch views directly.
        APIClient.apiService3!!.getattendanceStudentList(params()).enqueue(object : Callback<AttendanceStudent> {
            override fun onResponse(call: Call<AttendanceStudent>, response: Response<AttendanceStudent>) {
                // This is null when the body or its data list is missing, and the check below
                // treats that like an empty list.
                val students = response.body()?.studentList
                // A non-200 code, a false or missing success flag, or no students all show the
                // same message.
                if (response.code() != 200 || response.body()?.success != true || students.isNullOrEmpty()) {
                    showError("No student available for this class")
                    return
                }
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                val rv = findViewById<RecyclerView>(R.id.rv_student_list_new)
                // The adapter keeps the list and the RecyclerView. Edits made on the rows live in
                // it and are read back through getList when saving.
                studentAdapter = AttendaceStudentListAdapterNew(students, this@AttendanceNewStudentActivity, rv)
                rv.adapter = studentAdapter
            }

            override fun onFailure(call: Call<AttendanceStudent>, t: Throwable) {
                showError("Something went wrong try after sometime")
            }
        })
    }

    private fun saveAttendance() {
        // A tap on Save before the list has loaded returns here without any request.
        val adapter = studentAdapter ?: return
        if (!Network.isInternetAvailable(this)) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show()
            return
        }
        val params = params()
        // The whole list is sent as one JSON string under "attendance", with field names as Gson
        // derives them from the list's items.
        params["attendance"] = Gson().toJson(adapter.getList())
        APIClient.apiService3!!.saveAttendance(params).enqueue(object : Callback<AttendanceNewRes> {
            override fun onResponse(call: Call<AttendanceNewRes>, response: Response<AttendanceNewRes>) {
                val res = response.body()
                // The server's message is shown whether or not the save succeeded, and a missing
                // body falls back to a fixed text.
                Toast.makeText(applicationContext, res?.message ?: "Failed to save attendance", Toast.LENGTH_SHORT).show()
                // Only a body with success true goes on; a false flag or a missing body keeps the
                // user on this screen.
                if (res?.success != true) return
                val bundle = Bundle()
                // The list is copied into an ArrayList, which is Serializable, and put in a bundle
                // under "studentList1". That bundle travels as the "studentList2" extra, so the
                // review screen has to unpack both levels.
                bundle.putSerializable("studentList1", ArrayList(adapter.getList()))
                // This activity is not finished, so going back from the review returns to the
                // editable list.
                startActivity(Intent(this@AttendanceNewStudentActivity, AttendanceStudDetailsListActivity::class.java)
                    .putExtra("studentList2", bundle)
                    .putExtra("classDivisionId", str_classDivisionId)
                    .putExtra("currentDate", currentDate))
            }

            // Only failures to get any reply reach here; a server error reply goes through
            // onResponse.
            override fun onFailure(call: Call<AttendanceNewRes>, t: Throwable) {
                Toast.makeText(applicationContext, "" + t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
