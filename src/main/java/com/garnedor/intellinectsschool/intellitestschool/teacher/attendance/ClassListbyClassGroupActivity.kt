/*
 * Lists the class divisions of one class group, fetched from the server, and hands them to
 * ClassListAdapter. onCreate reads the source tag and group details from the launching intent,
 * plus credentials from two preference files, then calls getclassbyclassgroup once. That method
 * shows a progress bar and enqueues the request. In the callback it either installs a new adapter
 * with the first group's divisions or shows a message in tvError. The source tag and term details
 * are passed through to the adapter, which uses them to choose where a tap leads.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassListbyClassGroupActivity : AppCompatActivity() {
    private var class_group_name: String? = null
    private var class_group_id: String? = null
    var classList = ArrayList<Divison>()
    private var classListAdapter: ClassListAdapter? = null
    /**
     * Source tag from the "from" extra, where "Attendance" changes both what onCreate reads and
     * what the adapter opens on tap.
     */
    private var from_intent: String? = null
    private var termdetails: TermsDetails? = null
    internal var str_garnedorId: String = ""
    internal var str_employee_role: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_listby_class_group)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ClassListbyClassGroupActivity.finish()
            }
        })
        findViewById<TextView>(R.id.header_text).text="Class List"

        if (intent != null) {
            from_intent = intent.getStringExtra("from")
            if (from_intent.equals("Attendance"))
            {
                // An "Attendance" launch must carry TERM_LIST, because the cast to a non-null
                // TermsDetails throws if the extra is absent.
                termdetails = intent.getSerializableExtra(CommonConstant.TERM_LIST) as TermsDetails
                class_group_name = intent.getStringExtra(CommonConstant.CLASS_GROUP_NAME)
                class_group_id = intent.getStringExtra(CommonConstant.CLASS_GROUP_ID)
            }else{
                class_group_name = intent.getStringExtra(CommonConstant.CLASS_GROUP_NAME)
                class_group_id = intent.getStringExtra(CommonConstant.CLASS_GROUP_ID)

            }
        }
        // Token, academic year and school code come from one preference file, and the employee id
        // and role come from the other. The empty-string defaults mean a missing key yields ""
        // rather than null for the !! checks.
        val prefs = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        val staffPrefs = getSharedPreferences("school_id", MODE_PRIVATE)
        val token = prefs.getString(CommonConstant.TOKEN, "")
        val academicYear = prefs.getString(CommonConstant.ACADEMIC_YEAR, "")
        val schoolCode = prefs.getString(CommonConstant.SCHOOL_CODE, "")

        str_garnedorId = staffPrefs.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")!!
        str_employee_role = staffPrefs.getString(Constants.EMPLPYEE_ROLE, "")!!

        // The group is sent as "id|name", so id "3" and name "Primary" give "3|Primary", and a
        // null part is sent as "null".
        getclassbyclassgroup(token!!, schoolCode!!, academicYear!!,
            class_group_id +"|"+class_group_name,str_employee_role,str_garnedorId)
    }

    fun getclassbyclassgroup(
        token: String,
        schoolCode: String,
        academicYear: String,
        classgroup: String,
        str_employee_role: String,
        str_garnedorId: String
    ) {
        // Without a connection no request is made and only the no-internet message is shown.
        if (Network.isInternetAvailable(this)) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            val call = APIClient.getApiService3()?.getClassListByClassGroup(
                token,
                schoolCode,
                academicYear,
                classgroup,str_employee_role,str_garnedorId
            )
            call!!.enqueue(object : Callback<ClassbyClassGroup> {
                override fun onFailure(call: Call<ClassbyClassGroup>, t: Throwable) {
                    t.printStackTrace()
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
                    // A failure with no message shows the text "null".
                    findViewById<TextView>(R.id.tvError).text = "" + t.message
                }

                override fun onResponse(
                    call: Call<ClassbyClassGroup>,
                    response: Response<ClassbyClassGroup>
                ) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // Any status other than 200 only hides the progress bar, and the list and
                    // error text stay as they were.
                    if (response.code() == 200) {
                        val classbyClassGroup = response.body()
                        // The list is replaced rather than appended to, so each response starts
                        // from an empty list.
                        classList = ArrayList()
                        if (null != classbyClassGroup) {
                            // Only the first classdetails entry is used; a missing entry or
                            // division list gives an empty list. Gson builds JSON arrays as
                            // ArrayList, which this cast relies on.
                            classList =
                                (classbyClassGroup.classdetails?.firstOrNull()?.divison ?: ArrayList<Divison>()) as ArrayList<Divison>
                            if (classList.size > 0) {
                                // A fresh adapter is built for each response, and the activity
                                // itself is passed as context so the adapter can start the next
                                // activity.
                                classListAdapter = ClassListAdapter(classList,class_group_name,class_group_id,termdetails,this@ClassListbyClassGroupActivity,
                                    from_intent)
                                findViewById<RecyclerView>(R.id.rvClassList).layoutManager =
                                    LinearLayoutManager(this@ClassListbyClassGroupActivity)
                                findViewById<RecyclerView>(R.id.rvClassList).adapter =
                                    classListAdapter
                            }else{
                                // An empty division list and a null body give the same message.
                                findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvError).text = "No class/division found"
                            }
                        } else {
                            findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvError).text = "No class/division found"
                        }

                    }
                }

            })
        } else {
            findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
            // This message comes from string resources, unlike the literal texts above.
            findViewById<TextView>(R.id.tvError).text = getString(R.string.no_internet)
        }

    }
}
