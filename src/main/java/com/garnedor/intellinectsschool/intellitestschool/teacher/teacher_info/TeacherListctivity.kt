/*
 * Loads the teachers for the signed-in employee and shows them in a list. onCreate reads the
 * optional class division from the intent, and the token, academic year, school code, role and
 * employee id from two shared-preference files. It then calls getTeacherListing, which sends one
 * asynchronous request and either fills the RecyclerView through TeacherListAdapter or shows the
 * server message in tvError. A progress bar is shown while the request is in flight and hidden on
 * any reply or failure.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.TeachersList
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.TeachersMain
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import java.util.ArrayList

import om.garnedor.intellinectsschool.ischool.retrofit.APIServices

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherListctivity : AppCompatActivity() {
    var str_role:String?=null
    var str_teacher_intellincts_id:String?=null
    var school_code:String?=null
    var is_academicYear = ""
    var token = ""
    /**
     * Stays null when the intent has no extras or no classDivisionId; the request then sends an
     * empty string.
     */
    private var str_classDivisionId:String?=null
    /**
     * Replaced wholesale by the list from a successful response, not appended to.
     */
    var teacherList = ArrayList<TeachersList>()
    private var teacherListAdapter:TeacherListAdapter?=null
    var employee_id :String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_listctivity)

        val bundle = intent.extras
        if (bundle != null){
            str_classDivisionId = bundle.getString("classDivisionId")

        }
        findViewById<TextView>(R.id.header_text).setText("Teacher Profile")
        val sharedPreferences = this.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        // getString returns the empty default when a key is absent, so these fields hold empty
        // strings rather than null in that case.
        token = sharedPreferences.getString(CommonConstant.TOKEN, "")!!
        is_academicYear = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")!!
        school_code = sharedPreferences.getString(CommonConstant.SCHOOL_CODE,"")
        val staffPrefs = this.getSharedPreferences("school_id", Context.MODE_PRIVATE)
        str_role = staffPrefs.getString(Constants.EMPLPYEE_ROLE, "")
        str_teacher_intellincts_id = staffPrefs.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")
        getTeacherListing()
    }

    private fun getTeacherListing() {
        // Without a connection the method does nothing: no request, no progress bar and no
        // message.
        if (Network.isInternetAvailable(this)) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            val call: Call<TeachersMain>? =
                APIClient.getApiService2()?.getTeachersList(token, school_code!!,is_academicYear,str_role!!,str_teacher_intellincts_id!!,str_classDivisionId.orEmpty())
            // Retrofit runs the call off the main thread and delivers both callbacks on the main
            // thread, which is why they can touch views directly.
            call!!.enqueue(object : Callback<TeachersMain> {
                override fun onResponse(call: Call<TeachersMain>, response: Response<TeachersMain>) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // Any other status code only hides the progress bar and leaves the screen
                    // empty.
                    if (response.code() == 200) {
                        val teachersMain = response.body()
                        if (teachersMain != null) {
                            if (teachersMain.success!!) {
                                teacherList = teachersMain.teachersList as ArrayList<TeachersList>
                                // An empty list from a successful response is shown as the
                                // server's message instead of an empty RecyclerView.
                                if (teacherList.size > 0) {
                                    findViewById<TextView>(R.id.tvError).visibility = View.GONE
                                    teacherListAdapter = TeacherListAdapter(teacherList, this@TeacherListctivity)
                                    findViewById<RecyclerView>(R.id.rvTeacherList).layoutManager = LinearLayoutManager(this@TeacherListctivity)
                                    findViewById<RecyclerView>(R.id.rvTeacherList).adapter = teacherListAdapter
                                } else {
                                    findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvError).text = teachersMain.message
                                }
                            } else {
                                // A reply with success false shows the message both in tvError and
                                // as a toast.
                                findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvError).text = teachersMain.message
                                Toast.makeText(applicationContext, "" + teachersMain.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                // Reached for connection errors or a body that cannot be converted; the
                // exception's own message is shown as a toast.
                override fun onFailure(call: Call<TeachersMain>, t: Throwable) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    t.printStackTrace()
                    Toast.makeText(applicationContext, "" + t.message, Toast.LENGTH_SHORT).show()

                }
            })
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    /**
     * Its View parameter matches the signature Android expects for a handler named in a layout's
     * onClick attribute.
     */
    fun BackToPrevious(view: View) {
        onBackPressed()
    }
}
