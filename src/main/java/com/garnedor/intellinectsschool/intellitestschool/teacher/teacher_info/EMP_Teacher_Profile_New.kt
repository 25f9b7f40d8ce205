/*
 * Loads one employee's profile from the server and shows it in two tabs. onCreate reads session
 * values from two preference files and takes the employee id from the intent or, failing that,
 * from the stored login. It then starts getData_TeachersProfile. The Retrofit callback keeps the
 * employee list and the first entry's month data, and only when both exist calls tab(). tab()
 * builds the ViewPagerAdapter through setupViewPager and binds the TabLayout to it. The first tab
 * is a ProfileFragment given the employee list, the second a Fragment_usage given the month data.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.profile.fragment.ProfileFragment
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.Network
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EMP_Teacher_Profile_New : AppCompatActivity() {
    var empDetails: List<EmpDetails>? = null
    /**
     * Filled by the network callback; both must be non-null before tab() runs.
     */
    var monthDetails: ArrayList<MonthDetails>? = null

    var employeeId: String? = null
    var class_details:String? = null

    private var viewPager: ViewPager? = null
    private var adapter: ViewPagerAdapter? = null

    internal var from:String?=null

    /**
     * getString with an empty default returns non-null when the key is absent, so the !! on these
     * reads holds in that case.
     */
    var token = ""
    var is_academicYear = ""
    var school_code: String? = null
    var str_role: String? = null
    var str_teacher_intellincts_id: String? = null
    internal var str_garnedorId:String?=null
    var employee_id:String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_teachers_new)
        val extras = intent.extras

        val preferences = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        token = preferences.getString(CommonConstant.TOKEN, "")!!
        is_academicYear = preferences.getString(CommonConstant.ACADEMIC_YEAR, "")!!
        school_code = preferences.getString(CommonConstant.SCHOOL_CODE, "")
        val staffPrefs = getSharedPreferences("school_id", Context.MODE_PRIVATE)

        // Role and id default to empty strings, which keeps the !! on them in the request from
        // throwing.
        str_role = staffPrefs.getString(Constants.EMPLPYEE_ROLE, "");
        str_teacher_intellincts_id = staffPrefs.getString(Constants.EMPLPYEE_GARNEDOR_ID, "");

        // The intent must carry extras: without them employeeId stays null and the !! in the
        // request call throws.
        if (extras != null) {
            from = extras.getString("from")
            employeeId = intent.getStringExtra("employeeId")
            // Without an id in the intent, fall back to the logged-in employee
            if (employeeId == null) {
                val pref = getSharedPreferences("school_id", Context.MODE_PRIVATE)
                employeeId = pref.getString("employee_id", null)
            }
        }


        val title = findViewById<TextView>(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        val iv_back = findViewById<ImageView>(com.garnedor.intellinectsschool.shardamandir.R.id.iv_back)
        title.text = "" + from


        getData_TeachersProfile(token, school_code.toString(), employeeId!!,is_academicYear)


    }

    private fun getData_TeachersProfile(token: String, school_code: String, employeeId: String, is_academicYear: String) {
        // When no connection is found the method returns without a request or a message.
        if (Network.isInternetAvailable(this)) {

            val call = APIClient.getApiService3()!!.get_teachersProfile(token, school_code, employeeId, is_academicYear, str_role!!, str_teacher_intellincts_id!!)

            call.enqueue(object : Callback<TeacherProfile> {
                override fun onResponse(call: Call<TeacherProfile>, response: Response<TeacherProfile>) {
                    // A null body, an empty empDetails list or a first entry without month data
                    // leaves the screen without tabs.
                    this@EMP_Teacher_Profile_New.empDetails = response.body()?.empDetails
                    // The nullable cast lets a missing list pass through as null; a present list
                    // must be an ArrayList, which putParcelableArrayList in setupViewPager needs.
                    this@EMP_Teacher_Profile_New.monthDetails = response.body()?.empDetails?.firstOrNull()?.monthDetails as ArrayList<MonthDetails>?

                    if (this@EMP_Teacher_Profile_New.empDetails != null
                            && this@EMP_Teacher_Profile_New.monthDetails != null) {
                        this@EMP_Teacher_Profile_New.tab(this@EMP_Teacher_Profile_New.empDetails!!, this@EMP_Teacher_Profile_New.monthDetails!!)
                    }
                }

                // Failures are logged and told in a toast; the screen keeps no tabs.
                override fun onFailure(call: Call<TeacherProfile>, t: Throwable) {
                    t.printStackTrace()
                    Log.e("TAG", "Msg:" + t.message)
                    Toast.makeText(applicationContext, "Something went wrong try after sometime", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * The views are looked up here, after the data arrives; setupViewPager must run first so
     * setupWithViewPager builds one tab per adapter page, titled from getPageTitle.
     */
    fun tab(empDetails: List<EmpDetails>, monthDetails: ArrayList<MonthDetails>) {
        viewPager = findViewById<View>(R.id.container) as ViewPager
        setupViewPager(viewPager!!, empDetails,monthDetails)
        tabLayout = findViewById<View>(R.id.tabs) as TabLayout
        assert(tabLayout != null)
        tabLayout!!.setupWithViewPager(viewPager)

    }

    private var tabLayout: TabLayout? = null

    /**
     * Pages are added in a fixed order, profile at index 0 and usage at index 1, and the adapter
     * is attached only after both are in it.
     */
    fun setupViewPager(viewPager: ViewPager, empDetails: List<EmpDetails>,monthDetails: ArrayList<MonthDetails>) {
        adapter = EMP_Teacher_Profile_New.ViewPagerAdapter(supportFragmentManager)


        val bundle = Bundle();
        bundle.putString("employeeId",employeeId)
        bundle.putString("userType","teacher")
        bundle.putString("from","Teacher Profile")
        // The employee list travels as one Serializable under "empdetails", the same key the
        // student screen uses in its teacher branch.
        bundle.putSerializable("empdetails", empDetails as Serializable)

        val fragment = ProfileFragment()
        fragment.arguments = bundle
        adapter!!.addFragment(fragment, "Teacher's Profile")

        val usageBundle = Bundle();
        usageBundle.putString("employeeId",employeeId)
        usageBundle.putString("from","Teacher Profile")
        // Only the first employee's month data is sent, as taken in the response callback.
        usageBundle.putParcelableArrayList("monthdetails",monthDetails)

        val usageFragment = Fragment_usage()
        usageFragment.arguments = usageBundle
        adapter!!.addFragment(usageFragment, "Digital Engagement")

        viewPager.adapter = adapter
    }


    /**
     * Keeps two parallel lists where index i of each belongs to the same page; fm!! throws if no
     * manager is given.
     */
    class ViewPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        private val mfragmentlist = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String?>()

        /**
         * Returns the stored instance rather than creating a new one.
         */
        override fun getItem(position: Int): Fragment {
            return mfragmentlist[position]
        }

        override fun getCount(): Int {
            return mfragmentlist.size
        }

        /**
         * Pages added this way get a null title, so their tab shows no text.
         */
        fun addFrag(fragment: Fragment) {
            val title: String? = null
            mfragmentlist.add(fragment)
            mFragmentTitleList.add(title)
        }

        fun addFragment(fragment: Fragment, title: String) {
            mfragmentlist.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {

            return mFragmentTitleList[position]
        }

    }

    /**
     * onBack and BackToPrevious both take a View and both route to onBackPressed.
     */
    fun onBack(v: View) {
        onBackPressed()

    }

    fun BackToPrevious(v: View) {
        onBackPressed()
    }

    /**
     * finish() follows the default back handling so the activity closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
