/*
 * Shows a two-column grid of feature tiles on the dashboard and keeps a Room copy of those tiles
 * for offline use. onCreateView sets up the grid and adapter first, then reads login and school
 * values from two preference files. Only after that does it load tiles, either from the server
 * through getFeatureListing or from Room through get_offline_feature_list. Both loaders refill the
 * same menuList that the adapter holds, then call notifyDataSetChanged. A local broadcast receiver
 * is registered only between onResume and onPause; it updates loginType and rebinds the tile click
 * handler.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.IntentCall
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureData
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureModel
import com.garnedor.intellinectsschool.intellitestschool.home.dash.others_files.DrawablePainter
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.student_info.TeacherStudentProfile
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppDatabaseRoom
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppExecutors
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import om.garnedor.intellinectsschool.ischool.home.Menu_Adapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date

class DashboardFragment : Fragment() {

    /**
     * Set in dashboard_fragment_initilization and used by both loaders, so that method must run
     * before any load.
     */
    internal lateinit var appDatabaseRoom: AppDatabaseRoom

    /**
     * Chooses which role key getFeatureListing reads; the value "employee" uses the "school_id"
     * file, and anything else, including null, uses the parent role.
     */
    var loginType: String? = null

    private lateinit var cDate: Date
    private lateinit var progressBar: ProgressBar
    internal var i = 0
    private var stringMobileNo: String? = null
    private var stringPassword: String? = null
    private var schoolCode: String? = null
    private lateinit var sharedPreferences: SharedPreferences
    private var parent_username: String? = null
    private var parent_password: String? = null
    private var stringSchoolCode: String? = null
    private var currentDate: String? = null
    private var is_academicYear: String? = null
    internal var str_garnedorId: String? = null
    /**
     * The adapter keeps this exact list instance, so the loaders clear and refill it instead of
     * assigning a new list.
     */
    private lateinit var menuList: ArrayList<FeatureData>
    private lateinit var menuRecyclerView: RecyclerView
    private lateinit var homeMenuAdapter: Menu_Adapter
    internal var class_name: String? = null
    internal var str_spec_role: String? = null
    private var student_intellinectId: String? = null
    private var role_id: String? = null

    private var str_token: String? = null

    private lateinit var teacher_prefs: SharedPreferences
    private var schoolDBArray: String? = null
    private var startDateAcademic: String? = null
    private var endDateAcademic: String? = null
    private var stringUserId: String? = null
    private var staffRoomStatus: Boolean = false
    private lateinit var editor: SharedPreferences.Editor
    /**
     * Holds the FeatureData rows written to or read from Room in the latest load.
     */
    internal var featureRoomList = ArrayList<FeatureData>()

     var studentList = ArrayList<TeacherStudentProfile.StudentDetails>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflating through AppTheme gives the layout that theme whatever theme the host uses.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val mInflater = inflater.cloneInContext(contextThemeWrapper)
        val view = mInflater.inflate(R.layout.fragment_home, container, false)
        progressBar = view.findViewById(R.id.progressBar)
        // The host must be NewDashboardActivity, or this cast throws.
        val ac = activity as NewDashboardActivity
        ac.onShowToolbar()
        // The order matters: the views, adapter and database must exist, and the token, school
        // code, year and loginType must be read, before either loader runs.
        dashboard_fragment_initilization(view)
        get_shareprefrance_and_intent_data()

        // With a connection the server list is fetched, which also refreshes the cache; without
        // one the last cached tiles are shown.
        if (Network.isInternetAvailable(context))
            getFeatureListing()
        else
            get_offline_feature_list()


        return view
    }


    fun dashboard_fragment_initilization(root: View) {
        menuRecyclerView = root.findViewById(R.id.menu_recycler_view)
        context?.let {
            DrawablePainter.paintIcon(it)
        }

        cDate = Date()
        // The pattern gives a two-digit day, then a two-digit month, then a four-digit year,
        // joined by hyphens.
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        currentDate = sdf.format(cDate)
        menuList = ArrayList()



        menuRecyclerView.setHasFixedSize(true)
        menuRecyclerView.layoutManager = GridLayoutManager(context, 2)
        // The adapter is built on the still-empty menuList; tiles appear only after a loader fills
        // it.
        homeMenuAdapter = Menu_Adapter(root.context, menuList)
        menuRecyclerView.adapter = homeMenuAdapter
        // A tap passes the tapped FeatureData, along with loginType, school code and the parent
        // login values, to IntentCall.
        homeMenuAdapter.setOnItemClick {
            IntentCall.getActivityIntent(context, loginType, it, schoolCode, parent_username, parent_password)
        }

        appDatabaseRoom = AppDatabaseRoom.getInstance(activity)


    }

    fun get_shareprefrance_and_intent_data() {

        // Values stored as missing come back as empty strings, so the later non-null assertions on
        // these fields do not fail.
        val prefs = context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)

        sharedPreferences = context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()

        str_token = prefs.getString(CommonConstant.TOKEN, "")
        schoolCode = prefs.getString(CommonConstant.SCHOOL_CODE, "")
        student_intellinectId = prefs.getString("intellinectId", "")
        is_academicYear = prefs.getString(CommonConstant.ACADEMIC_YEAR, "")
        parent_username = prefs.getString("key_of_mobile_number", "")
        parent_password = prefs.getString("key_of_password", "")
        loginType = prefs.getString("loginType", "")


        // Staff and academic values are kept in a separate "school_id" file.
        teacher_prefs = context!!.getSharedPreferences("school_id", Context.MODE_PRIVATE)

        schoolDBArray = teacher_prefs.getString("school_db_settings_array", "dummy")
        startDateAcademic = teacher_prefs.getString("start_date_academic", "1-1-2017")!!
        endDateAcademic = teacher_prefs.getString("end_date_academic", "1-2-2017")

        /**
         * login
         */

        stringUserId = teacher_prefs.getString("user_id", "0")
        stringSchoolCode = teacher_prefs.getString("school_code", "")
        stringMobileNo = teacher_prefs.getString("1234567890", "")
        stringPassword = teacher_prefs.getString("password", "")
        staffRoomStatus = teacher_prefs.getBoolean("false", false)
        str_spec_role = teacher_prefs.getString(Constants.SPEC_ROLE, "")
    }



    /**
     * After a "Dashboard" broadcast, tapping a tile reloads the feature list, online or from
     * cache, and no longer goes through IntentCall.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // This takes the login type from the broadcast, so the next getFeatureListing picks
            // its role key from it.
            loginType = intent.getStringExtra("loginType")
            Log.d("TAG", loginType)

            homeMenuAdapter.setOnItemClick {
                if (Network.isInternetAvailable(context)) {
                    getFeatureListing()
                } else {
                    get_offline_feature_list()
                }
            }


        }
    }


    fun getFeatureListing() {
        progressBar.visibility = View.VISIBLE
        // These locals shadow the fields of the same names, and only this call uses them.
        val sharedPreferences = context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val teacher_prefs = context!!.getSharedPreferences("school_id", Context.MODE_PRIVATE)

        // String?.equals is null-safe, so a null loginType falls through to the parent role.
        if (loginType.equals("employee")) {
            role_id = teacher_prefs.getString(Constants.EMPLPYEE_ROLE, "")
        } else {
            role_id = sharedPreferences.getString(CommonConstant.PARENT_ROLE, "")
        }


        val apiService = APIClient.apiService3
        // If apiService is null, featureListingNew is null and nothing is enqueued.
        val featureListingNew = apiService?.getFeatureListingNew(str_token.toString(), schoolCode.toString(), is_academicYear!!, role_id!!)
        // Retrofit on Android runs these callbacks on the main thread, which is why they touch
        // progressBar and the adapter directly.
        featureListingNew?.enqueue(object : Callback<List<FeatureModel>> {
            // On a transport failure only the spinner is hidden; the grid keeps whatever it
            // already showed.
            override fun onFailure(call: Call<List<FeatureModel>>, t: Throwable) {
                t.printStackTrace()

                progressBar.visibility = View.GONE

            }

            override fun onResponse(call: Call<List<FeatureModel>>, response: Response<List<FeatureModel>>) {
                val list = response.body()
                progressBar.visibility = View.GONE

                // Accepts only an HTTP 200 with a non-empty body whose first element has a
                // features list. For example, a 200 whose first element holds two features leaves
                // menuList with those two and queues two Room inserts.
                if (response.code() == 200 && !list.isNullOrEmpty() && list[0].features != null) {
                    menuList.clear()

                    featureRoomList = ArrayList()
                    // The cache is cleared before the new rows are inserted. The delete is queued
                    // on the disk executor ahead of the inserts.
                    AppExecutors.getInstance().diskIO().execute {
                        appDatabaseRoom.featureDataDao().deleteFeatureData()
                    }

                    // Only the first element of the response is read.
                    sharedPreferences.edit().putString(CommonConstant.SCHOOL_NAME, list!![0].schoolName).apply()
                    sharedPreferences.edit().putString(CommonConstant.CITY_NAME, list[0].cityName).apply()
                    sharedPreferences.edit().putString(CommonConstant.HALF_LOGO, list[0].halfLogo).apply()
                    sharedPreferences.edit().putString(CommonConstant.PINCODE, list[0].pincode.toString()).apply()
                    sharedPreferences.edit().putString(CommonConstant.SCHOOL_BOARD, list[0].boardName.toString()).apply()
                    sharedPreferences.edit().putString(CommonConstant.SCHOOL_ADDRESS, list[0].address.toString()).apply()
                    // String concatenation turns a null date into the text "null" rather than
                    // skipping the write.
                    sharedPreferences.edit().putString("start_date_academic", "" + list[0].start_date).apply()
                    sharedPreferences.edit().putString("end_date_academic", "" + list[0].end_date).apply()
                    sharedPreferences.edit().putString(Constants.ACADEMIC_YEAR, "" + list[0].academicYear).apply()


                    for (i in 0 until list[0].features!!.size) {
                        menuList.add(list[0].features!![i])

                        // A new FeatureData copies six fields from each server feature, and that
                        // copy is what goes to Room.
                        val data = FeatureData()
                        data.serviceName = list[0].features!![i].serviceName
                        data.icon = list[0].features!![i].icon
                        data.android_icon = list[0].features!![i].android_icon
                        data.url = list[0].features!![i].url
                        data.parentUrl = list[0].features!![i].parentUrl
                        data.ser = list[0].features!![i].ser

                        featureRoomList.add(data)



                        // Each row is a separate disk task, queued in the same order as menuList.
                        AppExecutors.getInstance().diskIO().execute {
                            appDatabaseRoom.featureDataDao().insert(data)
                        }

                    }

                    for (i in 0 until menuList.size) {

                    }
                    homeMenuAdapter.notifyDataSetChanged()

                } else if (isAdded) {
                    Log.d("CCC", response.code().toString())

                    android.app.AlertDialog.Builder(context)
                            .setTitle(R.string.app_name)
                            .setMessage("Something wrong with server try after sometime")
                            .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                            .setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                            .show()
                }
            }
        })
    }


    /**
     * Builds a tile whose icon string is an android.resource URI made from the app package and the
     * resource id. It does not notify the adapter, so a caller must do that.
     */
    private fun addStaticIcon(resourceId: Int, name: String) {
        val path = Uri.parse(
                "android.resource://" + activity!!.packageName + "/" + resourceId
        ).toString()

        val data = FeatureData()
        data.serviceName = name
        data.android_icon = path

        menuList.add(data)
    }


    override fun onPause() {
        super.onPause()
        // The unregister pairs with the register in onResume, so broadcasts sent while the
        // fragment is paused are not received.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The filter matches only intents whose action is "Dashboard" sent through
        // LocalBroadcastManager.
        val filter = IntentFilter("Dashboard")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(mReceiver, filter);
    }

    /**
     * Cached rows are read on the disk thread and then put in menuList on the UI thread. An empty
     * cache leaves the grid unchanged.
     */
    fun get_offline_feature_list() {
        featureRoomList = ArrayList()
        AppExecutors.getInstance().diskIO().execute {
            val featureList = appDatabaseRoom.featureDataDao().all
            // The DAO result is used as an ArrayList, and this assignment happens on the disk
            // thread.
            featureRoomList = featureList as ArrayList<FeatureData>
            // If the fragment is no longer attached to an activity, the loaded rows are dropped
            // and the grid is not touched.
            activity?.runOnUiThread(Runnable {
                if (featureRoomList.size > 0) {
                    // The cached rows replace the whole grid in stored order, then one notify
                    // redraws it.
                    menuList.clear()
                    for (i in 0 until featureRoomList.size) {
                        menuList.add(featureRoomList[i])
                    }
                    homeMenuAdapter.notifyDataSetChanged()
                }
            })

        }
    }


}
