/*
 * Loads the teacher's class groups from the server and lists them on one screen. onCreate reads
 * the auth token, academic year and school code from one preferences file, and the employee id and
 * role from another. It then binds classGrouplist to a ClassGroupListAdapter, passing the "from"
 * extra, and calls getClassGroupListing. On a successful reply that method adds the groups to
 * classGrouplist and notifies the adapter. Otherwise it shows tvError. The adapter and the request
 * work on the same list object, so the list is filled in place rather than replaced.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.ClassGroupList
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewClassGroupAttendanceActivity : AppCompatActivity() {
    var classGroupListAdapter: ClassGroupListAdapter? = null
    var from_intent: String? = null
    /**
     * This list is shared with the adapter. Assigning a new list here would leave the adapter
     * drawing the old one.
     */
    val classGrouplist = ArrayList<ClassGroupList>()
    private var authToken: String? = null
    private var academic_years: String? = null
    private var school_codes: String? = null
    lateinit var sharedPreferences: SharedPreferences
    internal var str_garnedorId: String = ""
    internal var str_employee_role: String = ""
    /**
     * Each of these getters calls findViewById on every access, so they only work after
     * setContentView in onCreate.
     */
    private val header_text get() = findViewById<TextView>(R.id.header_text)
    private val iv_back get() = findViewById<View>(R.id.iv_back)
    private val rv_classGroupList get() = findViewById<RecyclerView>(R.id.rv_classGroupList)
    private val progressBar get() = findViewById<ProgressBar>(R.id.progressBar)
    private val tvError get() = findViewById<TextView>(R.id.tvError)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_class_group_attendance)
        header_text.text = "Class Group"
        iv_back.setOnClickListener {
            finish()
        }
        from_intent = intent.getStringExtra("from")
        sharedPreferences = this.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        var prefs: SharedPreferences = this.getSharedPreferences("school_id", Context.MODE_PRIVATE)
        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        // Both keys default to "", so a missing id or role becomes an empty string rather than
        // null.
        str_garnedorId = prefs.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")!!
        str_employee_role =prefs.getString(Constants.EMPLPYEE_ROLE, "")!!
        // The adapter receives the still-empty list, which the network callback fills later.
        classGroupListAdapter = ClassGroupListAdapter(classGrouplist, this, from_intent)
        rv_classGroupList.layoutManager = LinearLayoutManager(this)
        rv_classGroupList.adapter = classGroupListAdapter
        getClassGroupListing()
    }

    /**
     * Runs only when Network reports a connection. The request is sent by enqueue, and its
     * callbacks arrive later, after onCreate has returned.
     */
    private fun getClassGroupListing() {
        if (Network.isInternetAvailable(this)) {
            progressBar.visibility = View.VISIBLE
            val apiService = APIClient.getApiService2()
            // The preference values were read with "" defaults, so these non-null assertions pass
            // even when a key was never saved.
            apiService!!.getClassGroupListing(authToken!!, school_codes!!, academic_years!!, str_employee_role, str_garnedorId).enqueue(object : Callback<ClassGroupResponse> {

                override fun onResponse(call: Call<ClassGroupResponse>, response: Response<ClassGroupResponse>) {
                    progressBar.visibility = View.GONE
                    // Only an HTTP 200 reply with a non-null body is handled. Any other code just
                    // hides the progress bar, leaving the list empty and tvError hidden.
                    if (response.code() == 200) {
                        val classGroupResponse = response.body()
                        if (classGroupResponse != null)
                            if (classGroupResponse.success) {
                                // New groups are appended after any existing entries, so running
                                // this again without clearing the list would show each group
                                // twice.
                                for (i in 0 until classGroupResponse.classGroupListing.size) {
                                    classGrouplist.add(classGroupResponse.classGroupListing[i])
                                }
                                classGroupListAdapter!!.notifyDataSetChanged()
                            } else {
                                // A reply whose success flag is false is treated as having no
                                // groups for this teacher.
                                tvError.visibility = View.VISIBLE
                                tvError.text = "No class Group Available"
                            }
                    }
                }

                // Network or parsing failures end up here. The error text is shown and the spinner
                // is hidden.
                override fun onFailure(call: Call<ClassGroupResponse>, t: Throwable) {
                    tvError.visibility = View.VISIBLE
                    tvError.text = "Something went wrong try after sometime"
                    progressBar.visibility = View.GONE
                }
            })
        } else {
            // When offline, no request is made and the spinner is never shown. tvError keeps
            // whatever text the layout gives it.
            tvError.visibility = View.VISIBLE
        }
    }
}
