/*
 * Shows a school's profile: name, address and logo read from shared preferences, then attendance
 * and digital engagement summaries fetched from the server into three lists. onCreate runs the
 * steps in a set order. Views are found first, because the preference step writes text into
 * lateinit TextViews and would throw if run earlier. Two tabs toggle which of two summary layouts
 * is visible. The progress dialog is shared by the request method, its callbacks and onDestroy,
 * and it exists only once a request has started.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.adapter.Attendace_Summary_List_Adapter
import com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.adapter.Digital_Summary_List_Adapter
import com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.model.School_profile_Model
import com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.teacher_qualification.Class_Attendace_Summary_List_Adapter
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.squareup.picasso.Picasso

import java.util.ArrayList

class School_profile : AppCompatActivity() {
    /**
     * Read from the "school_id" preferences file in get_shareprefrance_and_intent_data; a missing
     * key gives an empty string, not null.
     */
    internal var str_schoolcode: String? = null
    internal var str_ac_yr: String? = null
    internal var str_role: String? = null
    /**
     * Screen size in pixels, filled by calculate_screen_width during onCreate.
     */
    internal var height: Int = 0
    internal var width: Int = 0
    internal var str_teacher_intellincts_id: String? = null

    private var str_employee_role: String? = null
    internal var str_token: String? = null
    /**
     * These three lists all come from the first school entry of a successful response and stay
     * null until then.
     */
    internal var attendanceClassgroupDetails: List<School_profile_Model.AttendanceClassgroupDetails>? = null
    internal var attendanceClassDivisionDetails: List<School_profile_Model.AttendanceClassDivisionDetails>? = null
    internal var digital_list: List<School_profile_Model.MonthDetails>? = null
    /**
     * Assigned only after a successful response; reading any of these adapters earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var digitalSummaryAdapter: Digital_Summary_List_Adapter
    internal lateinit var classGroupAttendanceAdapter: Attendace_Summary_List_Adapter
    internal lateinit var classDivisionAttendanceAdapter: Class_Attendace_Summary_List_Adapter
    internal lateinit var tv_header: TextView
    /**
     * Created only when the network check passes, so code outside the request path must check
     * isInitialized before use.
     */
    internal lateinit var progress: ProgressDialog
    var tabLayout: TabLayout? = null

    internal lateinit var viewPager: ViewPager

    /**
     * Nullable, but set in School_profile_initilization and then dereferenced with !!, so the
     * layout must contain every one of these ids.
     */
    var attendance_summary_layout: LinearLayout? = null
    var digital_summary_layout: LinearLayout? = null
    var digital_summary_recycler: RecyclerView? = null
    var attendance_classgroup_recycler: RecyclerView? = null
    var attendance_classdivision_recycler: RecyclerView? = null
    internal lateinit var txt_school_name: TextView
    internal lateinit var txt_city_name: TextView
    internal lateinit var txt_address: TextView
    internal var str_city_name: String? = null
    private var str_garnedorId: String? = null
    internal lateinit var school_logo: ImageView
    internal var str_pincode: String? = null
    internal var str_school_logo: String? = null
    internal var str_school_address: String? = null
    internal var str_school_name: String? = null


    /**
     * The order matters: views, then stored data written into them, then screen size, then the
     * network request that fills the lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.school_profile)
        School_profile_initilization()
        get_shareprefrance_and_intent_data()
        calculate_screen_width()
        get_school_attendance_summry()

    }

    fun School_profile_initilization() {
        tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        digital_summary_recycler = findViewById(R.id.digital_summary_recycler)
        attendance_classgroup_recycler = findViewById(R.id.attendance_classgroup_recycler)
        attendance_classdivision_recycler = findViewById(R.id.attendance_classdivision_recycler)
        txt_school_name = findViewById(R.id.txt_school_name)
        txt_city_name = findViewById(R.id.txt_city_name)
        txt_address = findViewById(R.id.txt_address)
        school_logo = findViewById(R.id.school_logo)
        tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        tv_header.setVisibility(View.VISIBLE)
        tv_header.setText("School Profile")
        attendance_summary_layout = findViewById(R.id.attendance_summary_layout)
        digital_summary_layout = findViewById(R.id.digital_summary_layout)
        viewPager = findViewById(R.id.view_pager)

        // The first tab added to an empty TabLayout is selected before the listener exists, so no
        // callback fires for it; this sets the matching start state by hand.
        attendance_summary_layout!!.setVisibility(View.VISIBLE)
        digital_summary_layout!!.setVisibility(View.GONE)

        tabLayout = findViewById(R.id.tabs)
        tabLayout!!.addTab(tabLayout!!.newTab().setText("Attendance Summary"))
        tabLayout!!.addTab(tabLayout!!.newTab().setText("Digital Engagement"))

        // GRAVITY_FILL spreads the two tabs across the full width.
        tabLayout!!.setTabGravity(TabLayout.GRAVITY_FILL)

        // Switch between the attendance and digital engagement sections
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Positions follow the order of addTab, so 0 is the attendance tab and 1 the digital
            // tab; any other position changes nothing.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.getPosition() == 0) {

                    attendance_summary_layout!!.setVisibility(View.VISIBLE)
                    digital_summary_layout!!.setVisibility(View.GONE)
                    Log.d("CHAMPP", tab.getPosition().toString())
                } else if (tab.getPosition() == 1) {

                    attendance_summary_layout!!.setVisibility(View.GONE)
                    digital_summary_layout!!.setVisibility(View.VISIBLE)
                    Log.d("CHAMPP", tab.getPosition().toString())
                }


            }

            // Nothing to undo here, because onTabSelected sets both layouts each time.
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Choosing the already-open tab leaves the visible layout as it is.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

    }

    /**
     * Reads the default display's size into a Point and copies x into width and y into height.
     */
    fun calculate_screen_width() {
        val wm = getWindowManager()
        val display = wm.getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        width = size.x
        height = size.y
    }

    /**
     * Two preference files are used: the general one holds the token and school details, and
     * "school_id" holds the year, code, role and id. Any missing key becomes an empty string.
     */
    fun get_shareprefrance_and_intent_data() {
        val prefs = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val schoolPrefs = getSharedPreferences("school_id", Context.MODE_PRIVATE)
        str_token = prefs.getString(CommonConstant.TOKEN, "")
        str_ac_yr = schoolPrefs.getString(Constants.ACADEMIC_YEAR, "")
        str_schoolcode = schoolPrefs.getString("school_code", "")
        str_role = schoolPrefs.getString(Constants.EMPLPYEE_ROLE, "")
        str_teacher_intellincts_id = schoolPrefs.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")

        str_school_name = prefs.getString(CommonConstant.SCHOOL_NAME, "")
        str_city_name = prefs.getString(CommonConstant.CITY_NAME, "")
        str_pincode = prefs.getString(CommonConstant.PINCODE, "")
        str_school_logo = prefs.getString(CommonConstant.HALF_LOGO, "")
        str_school_address = prefs.getString(CommonConstant.SCHOOL_ADDRESS, "")

        txt_school_name.setText(str_school_name)
        // City and pincode are joined by one space, so "Pune" and "411001" show as "Pune 411001",
        // and two empty values show a lone space.
        txt_city_name.setText("$str_city_name $str_pincode")
        txt_address.setText(str_school_address)
        // The error drawable is shown if the logo fails to load. The image is resized to 80 by 80
        // pixels. No stored logo loads nothing, as Picasso refuses an empty path.
        val picasso = Picasso.with(this).load(str_school_logo?.ifEmpty { null }).error(R.drawable.default_profile_pic).resize(80, 80)
        picasso.into(school_logo)

    }

    /**
     * Online, this shows a blocking spinner and sends one request. Offline, it only shows an
     * alert, so no request goes out and progress is never created.
     */
    fun get_school_attendance_summry() {

        if (Network.isInternetAvailable(this)) {


            progress = ProgressDialog(this)
            progress.setMessage("Please wait...")
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.setIndeterminate(true)
            progress.setProgress(0)
            // Not cancelable, so the user cannot close the spinner; only the callbacks or
            // onDestroy dismiss it.
            progress.setCancelable(false)
            progress.show()


            // The employee id and role are read again from the same keys as in
            // get_shareprefrance_and_intent_data, this time into the fields the request uses.
            val pref = application.applicationContext.getSharedPreferences("school_id", Context.MODE_PRIVATE)
            str_garnedorId = pref.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")
            str_employee_role = pref.getString(Constants.EMPLPYEE_ROLE, "")

            // The five strings are passed with !!; since they default to empty strings, absent
            // keys send empty values instead of throwing. On Android, Retrofit runs these
            // callbacks on the main thread, so they may touch views directly.
            APIClient.getApiService3()!!.get_schoolProfile(str_token!!, str_schoolcode!!, str_ac_yr!!, str_garnedorId!!, str_employee_role!!).enqueue(object :
                retrofit2.Callback<School_profile_Model>{
                override fun onFailure(call: retrofit2.Call<School_profile_Model>, t: Throwable) {
                    // A reply that arrives after the activity is destroyed returns here, before
                    // touching the dialog or building an alert on a dead window.
                    if (isDestroyed) return
                    progress.dismiss()
                    Log.d("VIVV", t.toString())
                    AlertDialog.Builder(this@School_profile).setTitle(R.string.app_name).setMessage("Something wrong with server try after sometime").setPositiveButton("OK") { dialog, whichButton -> dialog.dismiss() }
                        .setNegativeButton("Cancel") { dialog, whichButton -> dialog.dismiss() }
                        .setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null))
                        .show()

                }

                override fun onResponse(call: retrofit2.Call<School_profile_Model>, response: retrofit2.Response<School_profile_Model>) {
                    if (isDestroyed) return
                    progress.dismiss()
                    Log.d("VI", response.toString())
                    // Only 200 counts as success; any other code, even 201, falls to the error
                    // alert. For non-2xx codes Retrofit gives a null body, so the body is read
                    // only inside this branch.
                    if (response.code() == 200) {

                        // A 200 reply whose success flag is false or null goes to the else branch,
                        // which shows no message.
                        if (response.body()!!.getSuccess() == true) {

                            Log.d("CHAMPP", response.body().toString())


                            // Index 0 means a successful reply must carry at least one school
                            // entry; later entries are ignored.
                            val list = response.body()!!.getSchoolDetails()!!

                            digital_list = list[0].getMonthDetails()
                            attendanceClassgroupDetails = list[0].getAttendanceClassgroupDetails()
                            attendanceClassDivisionDetails = list[0].getAttendanceClassDivisionDetails()


                            // The cast succeeds only if the parsed list is an ArrayList at
                            // runtime; a null list also fails the cast.
                            digitalSummaryAdapter = Digital_Summary_List_Adapter(digital_list as ArrayList<School_profile_Model.MonthDetails>, this@School_profile)
                            // Each RecyclerView gets its own LinearLayoutManager, because one
                            // manager cannot be attached to two RecyclerViews at once.
                            val layoutManager = LinearLayoutManager(applicationContext)
                            digital_summary_recycler!!.setLayoutManager(layoutManager)
                            digital_summary_recycler!!.setItemAnimator(DefaultItemAnimator())
                            digital_summary_recycler!!.setAdapter(digitalSummaryAdapter)


                            // Same setup as the digital list, here for the class-group attendance
                            // rows.
                            classGroupAttendanceAdapter = Attendace_Summary_List_Adapter(attendanceClassgroupDetails as ArrayList<School_profile_Model.AttendanceClassgroupDetails>, this@School_profile)
                            val classGroupLayoutManager = LinearLayoutManager(applicationContext)
                            attendance_classgroup_recycler!!.setLayoutManager(classGroupLayoutManager)
                            attendance_classgroup_recycler!!.setItemAnimator(DefaultItemAnimator())
                            attendance_classgroup_recycler!!.setAdapter(classGroupAttendanceAdapter)


                            // Same setup again, for the class-division attendance rows.
                            classDivisionAttendanceAdapter = Class_Attendace_Summary_List_Adapter(attendanceClassDivisionDetails as ArrayList<School_profile_Model.AttendanceClassDivisionDetails>, this@School_profile)
                            val classDivisionLayoutManager = LinearLayoutManager(applicationContext)
                            attendance_classdivision_recycler!!.setLayoutManager(classDivisionLayoutManager)
                            attendance_classdivision_recycler!!.setItemAnimator(DefaultItemAnimator())
                            attendance_classdivision_recycler!!.setAdapter(classDivisionAttendanceAdapter)


                        } else {

                            // The dialog was already dismissed at the top of onResponse;
                            // dismissing a closed dialog has no further effect.
                            progress.dismiss()
                        }
                    } else {

                        // Shown for every non-200 status, with the same wording as a network
                        // failure.
                        AlertDialog.Builder(this@School_profile)
                            .setTitle(R.string.app_name)
                            .setMessage("Something wrong with server try after sometime")
                            .setPositiveButton("OK") { dialog, whichButton -> dialog.dismiss() }
                            .setNegativeButton("Cancel") { dialog, whichButton -> dialog.dismiss() }
                            .setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null))
                            .show()
                    }
                }
            })


        } else {
            // Built with this, the activity itself, because no callback object wraps it here; both
            // buttons only close the alert.
            AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.no_internet).setPositiveButton("OK") { dialog, whichButton -> dialog.dismiss() }
                .setNegativeButton("Cancel") { dialog, whichButton -> dialog.dismiss() }
                .setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null))
                .show()

        }

    }


    /**
     * The View parameter lets this serve as a click handler; the view itself is ignored.
     */
    fun BackToPrevious(view: View) {
        onBackPressed()
    }

    /**
     * Leaves the screen through the default back handling and then calls finish on the activity.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // A request still pending when the screen goes leaves its answer unshown.
    override fun onDestroy() {
        // The check is needed because progress exists only if a request was started while online.
        if (::progress.isInitialized) progress.dismiss()
        super.onDestroy()
    }

}
