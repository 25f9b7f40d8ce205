/*
 * Hosts the signed-in dashboard. It turns the stored login response into a list of selectable
 * roles, with parents' children first and then employees. It also switches the bottom menu and
 * navigation graph between a parent layout and an employee layout. onCreate parses the saved JSON
 * with Gson, builds the list through getChildData, applies the first entry with
 * getParticularRoleData, and wires a popup for picking another entry or logging out.
 * getParticularRoleData copies the chosen entry into shared preferences and posts a local
 * "Dashboard" broadcast, which mReceiver uses to swap menus while the activity is resumed.
 * logoutProcedure calls the logout endpoint and, on success, clears the signed-in flag and
 * restarts at the splash screen.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.Parent.splash.SplashActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.authentication.LogoutModel
import com.garnedor.intellinectsschool.intellitestschool.authentication.New_Login_Model
import com.garnedor.intellinectsschool.intellitestschool.home.dash.adapters.RoleListAdapter
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.Child
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.intellitestschool.utils.RoundImage
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps childList as the single role list for the activity's lifetime; the first selection in
 * onCreate and the popup adapter both use that same instance.
 */
class NewDashboardActivity : AppCompatActivity(){
    lateinit var toolbar: Toolbar
    /**
     * Filled only by getChildData, which clears it first, so a repeated call replaces entries
     * rather than appending them; parent entries come before employee entries.
     */
    internal var childList: ArrayList<Child> = arrayListOf()
    /**
     * Both are set in onCreate. logoutProcedure reads the mobile number through pref and the role
     * popup writes loginType through editor, so neither may be touched before onCreate.
     */
    private lateinit var pref: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    /**
     * Active only between onResume and onPause. getParticularRoleData posts to it, and it rebuilds
     * the bottom menu and nav graph for the loginType extra. Any value other than exactly "parent"
     * or "employee" leaves navigation unchanged, because the comparison here is case-sensitive.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val loginType = intent.getStringExtra("loginType")
            Log.d("TAG",loginType )
            when {
                loginType.equals("parent") -> {
                    navView.menu.clear()
                    navView.inflateMenu(R.menu.bottom_nav_menu)
                    // Inflating the graph and calling setGraph resets navigation to that graph's
                    // start destination; setupWithNavController then binds the newly inflated menu
                    // items to it.
                    val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    val inflater = navHostFragment.navController.navInflater
                    val graph = inflater.inflate(R.navigation.mobile_navigation)
                    navHostFragment.navController.setGraph(graph)
                    navView.setupWithNavController(navController)
                }
                loginType.equals("employee") -> {
                    navView.menu.clear()
                    navView.inflateMenu(R.menu.bottom_nav_menu1)
                    val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                    val inflater = navHostFragment.navController.navInflater
                    val graph = inflater.inflate(R.navigation.mobile_navigation_emp)
                    navHostFragment.navController.setGraph(graph)
                    navView.setupWithNavController(navController)
                }
            }
        }
    }
    /**
     * Pairs with the registration in onResume, so Dashboard broadcasts sent while the activity is
     * paused are not handled.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(applicationContext)
                .registerReceiver(mReceiver, IntentFilter("Dashboard"))
    }


    /**
     * Both are assigned in onCreate before any menu swap; navController is the controller owned by
     * the nav_host_fragment container.
     */
    lateinit var navController: NavController
    lateinit var navView: BottomNavigationView
    /**
     * Nullable but assigned in onCreate; logoutProcedure shows it during the request and hides it
     * in both callbacks.
     */
    var progressBar: ProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_dashboard)
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.visibility = View.VISIBLE

        // The light status bar flag makes the system draw dark icons, so they stay visible on the
        // home_background color set below.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        @Suppress("DEPRECATION") window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this@NewDashboardActivity, R.color.home_background)
        progressBar = findViewById(R.id.progressBar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            @Suppress("DEPRECATION") window.navigationBarColor = ContextCompat.getColor(this@NewDashboardActivity, R.color.white)
        }
        // The same private preferences file is reopened throughout this class. Most keys written
        // by getChildData and getParticularRoleData land here; employee settings go to the
        // separate "school_id" file.
        pref = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        editor = pref.edit()

        navController = findNavController(R.id.nav_host_fragment)
        navView = findViewById(R.id.nav_view)



        val prefs = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        // Expects the login response JSON stored earlier under LOGIN_RESPONSE. getChildData takes
        // a non-null model and indexes instDetails, so a missing or empty response cannot proceed.
        val loginResponse = prefs.getString(CommonConstant.LOGIN_RESPONSE, "")
        val newLoginModel = Gson().fromJson<New_Login_Model>(loginResponse, New_Login_Model::class.java)
        val menuChildList = getChildData(newLoginModel)


        // With no roles, nothing is applied and the navigation keeps whatever graph the layout
        // declares.
        if(menuChildList.size>0){

            // The ChildPosition write is committed only by the apply() call inside the parent or
            // employee branch below.
            val prefs = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE).edit()
            prefs.putInt("ChildPosition", 0)

            val menuChild: Child = menuChildList[0]
            // Applying the first role here also sends the Dashboard broadcast. mReceiver is not
            // registered until onResume, so the branches below set up the menu and graph for that
            // role directly.
            this.getParticularRoleData(menuChild, false)
            val loginType= menuChildList[0].loginType
            // The parent match ignores case. Example: a login with two children and one employee
            // profile gives a list whose index 0 is the first child, so the parent menu is chosen.
            if (loginType!!.equals("parent", ignoreCase = true)) {
                navView.menu.clear()
                navView.inflateMenu(R.menu.bottom_nav_menu)
                val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val inflater = navHostFragment.navController.navInflater
                val graph = inflater.inflate(R.navigation.mobile_navigation)
                navHostFragment.navController.graph = graph
                navView.setupWithNavController(navController)
                prefs.putString("loginType", menuChildList[0].loginType)
                prefs.apply()
            } else if (menuChildList[0].loginType.equals("employee", ignoreCase = true)) {
                navView.menu.clear()
                navView.inflateMenu(R.menu.bottom_nav_menu1)
                val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val inflater = navHostFragment.navController.navInflater
                val graph = inflater.inflate(R.navigation.mobile_navigation_emp)
                navHostFragment.navController.setGraph(graph)
                navView.setupWithNavController(navController)
                prefs.apply()
                // Only the employee path warns about missing connectivity at start-up; the dialog
                // is informational and its button just dismisses it.
                if (!Network.isInternetAvailable(this@NewDashboardActivity)) {
                    val builder = AlertDialog.Builder(this@NewDashboardActivity)
                    builder.setTitle("Campus Portal")
                    builder.setMessage(R.string.no_internet)
                    builder.setIcon(R.drawable.ic_alert_box)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok") { dialog, which ->
                        dialog.dismiss()
                    }
                    builder.create().show()
                }
            }
        }

        // The avatar doubles as the role switcher; getParticularRoleData later loads the chosen
        // profile picture into this same view.
        val ivChangeRole = findViewById<CircleImageView>(R.id.ivChangeRole)
        ivChangeRole.setOnClickListener{
        val dialog = Dialog(this)
        val params = dialog.window?.attributes!!
        params.gravity = Gravity.getAbsoluteGravity(100, 100)
        //Make sure the background does not dim to prevent the user from seeing the list behind the popup
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
    // Position the popup on the top-left
        params.gravity = Gravity.TOP or Gravity.LEFT
    // Apply the horizontal and vertical offset
        params.x = 120
        params.y = 120
        // The edited attributes are assigned back to the window so it applies the new gravity,
        // offsets and dim flag.
        dialog.window!!.attributes = params
        dialog.setContentView(R.layout.layout_dialog_role)
        // Calling setLayout after setContentView makes the popup full width while its height
        // follows the list content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        val rvRoleList = dialog.findViewById<View>(R.id.rvRoleList) as RecyclerView
        val layout_logout = dialog.findViewById<View>(R.id.layout_logout) as LinearLayout
        rvRoleList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        rvRoleList.layoutManager = layoutManager
        rvRoleList.addItemDecoration(DividerItemDecoration(this, layoutManager.orientation))

        // The adapter shows menuChildList as built in onCreate, so the popup lists the roles
        // parsed when the activity was created.
        val adapter = RoleListAdapter(this@NewDashboardActivity, menuChildList)

        // Closes the popup, then starts the network logout; if the request fails, the user stays
        // on the dashboard.
        layout_logout.setOnClickListener {
            dialog.dismiss()
            logoutProcedure()

        }

        // Picking a role re-runs getParticularRoleData. Its broadcast reaches mReceiver because
        // the activity is resumed, so the menu and graph switch at once. loginType is then written
        // again through the shared editor.
        adapter.setOnItemClick { menuChild ->
            dialog.dismiss()
            this.getParticularRoleData(menuChild, true)
            val loginType= menuChild.loginType
            editor.putString("loginType", loginType)
            editor.apply()
        }
        rvRoleList.adapter = adapter


    }

    }

    /**
     * Copies the chosen Child into shared preferences, broadcasts its loginType, shows its
     * picture, and for non-parent roles stores employee keys and creates storage folders. Name,
     * class, division id, division name, isiris division name, class id, id, profile, attendance
     * type, board, the id string and role must be non-null; a null in any of them throws at its
     * !!.
     */
    fun getParticularRoleData(menuChild: Child, isCallIntent: Boolean) {


        val child_name = menuChild.child_name
        val child_class = menuChild.child_class
        val child_division = menuChild.child_division
        val id = menuChild.id
        val studentProfile = menuChild.studentProfile
        // Parent entries carry the literal placeholder "attendanceType" from getChildData and are
        // saved as "monthly". Employee entries keep their role id string, e.g. "4", which is
        // parsed back to 4 further down.
        val attendanceType = if (menuChild.attendanceType.equals("attendanceType", ignoreCase = false)) "monthly" else menuChild.attendanceType
        val schoolBoard = menuChild.schoolBoard
        val intellinectId = menuChild.garnedorID
        val roleuserName = menuChild.studentPassword
        val child_div_id = menuChild.newClassDivID
        val student_class_id = menuChild.classId
        val divName = menuChild.child_division
        val role = menuChild.parent
        // Missing parent credentials become empty strings, so the stored values never read "null".
        val father_username = if (menuChild.fatherUsername == null) "" else menuChild.fatherUsername
        val father_password = if (menuChild.fatherPassword == null) "" else menuChild.fatherPassword
        val mother_username = if (menuChild.motherUsername == null) "" else menuChild.motherUsername
        val mother_password = if (menuChild.motherPassword == null) "" else menuChild.motherPassword

        val prefs = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE).edit()
        // studName keeps only the first space-separated word of the name, e.g. "First Last" gives
        // "First"; sName keeps the whole name.
        prefs.putString("studName", "" + child_name!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
        prefs.putString("sName", "" + child_name)
        prefs.putString(CommonConstant.CLASS_NAME, "" + child_class!!)
        prefs.putString(CommonConstant.CLASS_DIV_ID, "" + child_div_id!!)
        prefs.putString(CommonConstant.CLASS_DIV_NAME, "" + divName!!)
        prefs.putString(CommonConstant.ISIRIS_DIVNAME, "" + menuChild.isiris_div_name!!)
        // The division is saved only when it carries text; the string "null", an empty string and
        // a single space count as absent, and any earlier schoolDiv value then stays.
        if (child_division != null && child_division != "null" && child_division != "" && child_division != " ") {
            prefs.putString("schoolDiv", "" + child_division)
        }
        prefs.putString(CommonConstant.STUDENT_CLASS_ID, "" + student_class_id!!)
        prefs.putString("studentId", "" + id!!)
        prefs.putString("studentProfile", "" + studentProfile!!)
        prefs.putString("attendanceType", "" + attendanceType!!)
        prefs.putString("schoolBoard", "" + schoolBoard!!)
        // The same identifier is stored under both intellinectId and username.
        prefs.putString("intellinectId", "" + intellinectId!!)
        prefs.putString("username", "" + intellinectId)
        if (father_username != null || father_password != null) {
            prefs.putString(CommonConstant.FATHER_USERNAME, "" + father_username!!)
            prefs.putString(CommonConstant.FATHER_PASSWORD, "" + father_password!!)
        }
        prefs.putString(CommonConstant.MOTHER_USERNAME, "" + mother_username)
        prefs.putString(CommonConstant.MOTHER_PASSWORD, "" + mother_password)
        prefs.putString(CommonConstant.ROLE, "" + role!!)
        prefs.putString("key_of_role", "" + role)
        prefs.putString("studentPassword", "" + if (roleuserName == null) "" else roleuserName)
        // Marks the session as signed in; logoutProcedure clears this flag after a successful
        // logout.
        prefs.putBoolean("loggedInFlag", true)
        prefs.putString("loginType", menuChild.loginType)


        // apply() writes to disk asynchronously but updates the in-memory preferences immediately,
        // so later reads in this process already see the new role.
        prefs.apply()

        // This broadcast reaches mReceiver only while the activity is resumed; see the first-role
        // handling in onCreate.
        val loginType= menuChild.loginType
        LocalBroadcastManager.getInstance(this@NewDashboardActivity)
                .sendBroadcast(Intent("Dashboard").putExtra("loginType", loginType))

        if (studentProfile!!.isNotEmpty()) {
            Picasso.with(this@NewDashboardActivity).load(studentProfile).transform(RoundImage()).error(R.drawable.user_defult).into(findViewById<CircleImageView>(R.id.ivChangeRole))
        }

        // For employees, attendanceType holds the employee role id as text, so toInt() yields the
        // role number. A non-numeric value would throw NumberFormatException.
        if (!loginType!!.equals("parent", ignoreCase = true)) {
            val schoolPrefs = getSharedPreferences("school_id", Context.MODE_PRIVATE).edit()
            schoolPrefs.putString("employee_email", "" + intellinectId)
            schoolPrefs.putString("employee_id", "" + id)
            schoolPrefs.putInt("employee_role_id", attendanceType.toInt())
            schoolPrefs.apply()
            createInternalDirectories()
        }

    }


    /**
     * Creates a folder at the external storage root and a downloads subfolder inside it. mkdirs
     * also creates any missing parents, and existing folders are left as they are.
     */
    private fun createInternalDirectories() {

        val dir = File(Environment.getExternalStorageDirectory(), "Sharda Mandir School App")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // Builds the same parent path as dir by string concatenation, using the downloads string
        // resource as the child name.
        val downloadsDir = File(Environment.getExternalStorageDirectory().toString() + "/" + "Sharda Mandir School App", getString(R.string.downloads))
        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs()
        }
    }



    /**
     * Rebuilds childList from the login model and, along the way, saves school, academic-year and
     * employee settings. One entry is added per parentDetails item first, then one per empDetails
     * item, so index 0 is the first child whenever any exist.
     */
    private fun getChildData(newLoginModel: New_Login_Model): ArrayList<Child> {

        var child_id: String?
        var child_name: String?
        var child_class: String?
        var child_div: String?
        var child_picture: String?
        var attendanceType: String?
        var role: String?
        var intellinectId: String?
        var schoolBoard: String?
        var studentPassword: String?
        var child_div_id: String?
        var father_username: String?
        var father_password: String?
        var mother_username: String?
        var mother_password: String?

        val pref = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val en = pref.edit()

        // instDetails is indexed before the null check below, so the login model must carry at
        // least one institution.
        en.putString("key_of_school_id", "" + newLoginModel.instDetails!![0].isirsId).apply()
        val parentJsonArray = newLoginModel.parentDetails
        val empJsonArray = newLoginModel.empDetails
        val instJsonArray = newLoginModel.instDetails
        val prefs = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Clearing prevents a repeated call from duplicating entries, since the returned list is
        // this same field.
        if (childList.size > 0) {
            childList.clear()
        }
        if (instJsonArray != null && instJsonArray.size > 0) {
            val pref = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.putString(Constants.ACADEMIC_YEAR, "" + instJsonArray[0].accademicYear).apply()
            editor.putString(CommonConstant.RESPONE_SCHOOL_CODE, "" + instJsonArray[0].code).apply()
            editor.putString(CommonConstant.RESPONSE_SCHOOL_ID, "" + instJsonArray[0].schoolId).apply()
        }
        if (parentJsonArray != null && parentJsonArray.size > 0) {
            // Stores the first parent role id; parentrole must be non-empty whenever parent
            // details exist.
            en.putString(CommonConstant.PARENT_ROLE, "" + newLoginModel.parentrole[0].roleId).apply()
            for (i in 0 until parentJsonArray.size) {
                try {
                    child_id = parentJsonArray[i].id.toString()
                    child_name = parentJsonArray[i].name
                    child_class = parentJsonArray[i].className
                    child_div = parentJsonArray[i].divisionName
                    child_picture = parentJsonArray[i].profile
                    // These are fixed placeholders, not server data; getParticularRoleData maps
                    // the attendanceType placeholder to "monthly".
                    attendanceType = "attendanceType"
                    intellinectId = parentJsonArray[i].garnedorId
                    schoolBoard = "schoolBoard"
                    studentPassword = parentJsonArray[i].studentPassword
                    val loginType = "parent"
                    child_div_id = parentJsonArray[i].classdivId
                    father_username = parentJsonArray[i].fatherUsername
                    father_password = parentJsonArray[i].fatherPassword
                    mother_username = parentJsonArray[i].motherUsername
                    mother_password = parentJsonArray[i].motherPassword
                    role = parentJsonArray[i].parent
                    val isiris_div_name = parentJsonArray[i].isirsdivisionName
                    val student_class_id = parentJsonArray[i].classId
                    val schooldiv = parentJsonArray[i].divisionName
                    // Each parent entry is tagged with loginType "parent", which drives the menu
                    // choice in onCreate and in mReceiver.
                    val menuChild = Child(child_id, child_name, child_class, child_div, child_picture, attendanceType, intellinectId, schoolBoard, studentPassword, loginType, child_div_id, father_username, father_password, mother_username, mother_password, role, isiris_div_name, student_class_id, schooldiv)
                    childList.add(menuChild)


                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }

        if (empJsonArray != null && empJsonArray.size > 0) {

            try {

                // Employee settings go to the separate "school_id" preferences file and are taken
                // from the first employee and the first institution only.
                val pref = getSharedPreferences("school_id", Context.MODE_PRIVATE)
                val en = pref.edit()
                if (newLoginModel.school_employee_class_setting_array != null)
                    en.putString("school_employee_class_setting_array", JSONArray(Gson().toJson(newLoginModel.school_employee_class_setting_array)).toString()).apply()

                en.putInt("employee_role_id", empJsonArray[0].employee_role_id.toInt()).apply()
                // Fixed defaults: SMS settings as an empty JSON array, and empty academic start
                // and end dates.
                en.putString("sms_settings", "[]").apply()
                en.putString("start_date_academic", "").apply()
                en.putString("end_date_academic", "").apply()
                en.putString("profile_url", "" + empJsonArray[0].profile).apply()
                en.putString("school_code", "" + newLoginModel.instDetails!![0].code).apply()
                en.putString("school_id", "" + newLoginModel.instDetails!![0].isirsId).apply()
                en.putInt("employee_role_id", newLoginModel.empDetails!![0].employee_role_id.toInt()).apply()
                en.putString("employee_role_name", "" + newLoginModel.empDetails!![0].spec_role).apply()
                en.putString(Constants.TEACHER_GARNEDOR_ID, "" + newLoginModel.empDetails!![0].garnedorId).apply()
                en.putString(Constants.ACADEMIC_YEAR, "" + newLoginModel.instDetails!![0].accademicYear).apply()
                en.putString("sms_settings", "[]").apply()
                en.putString("profile_url", "" + empJsonArray[0].profile).apply()



                en.putString(Constants.EMPLPYEE_ROLE, "" + empJsonArray[0].role).apply()
                en.putString(Constants.SPEC_ROLE, "" + empJsonArray[0].spec_role).apply()
                en.putString(Constants.EMPLPYEE_GARNEDOR_ID, "" + empJsonArray[0].garnedorId).apply()

                // Each employee item becomes a Child with its id string as the id, spec_role in
                // the division slot, the role id as text in the attendance-type slot, and "0" as
                // the class id. getParticularRoleData relies on that role id slot.
                var i = 0
                while (i < empJsonArray.size) {
                    val menuChild = Child(empJsonArray[i].garnedorId, empJsonArray[i].name, "", empJsonArray[i].spec_role, empJsonArray[i].profile, empJsonArray[i].employee_role_id.toString(), "", "", "", "employee", "", "", "", "", "", "", "", "0", "")
                    childList.add(menuChild)
                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return childList
    }
    /**
     * Hides the toolbar that onCreate made visible; onShowToolbar makes it visible again.
     */
    fun onHidingToolbar() {
        val toolbar: Toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        if (toolbar == null) {
            toolbar.visibility = View.GONE
        } else {
            toolbar.visibility = View.GONE
        }
    }

    // Showing the toolbar
    fun onShowToolbar() {
        val toolbar: Toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        if (toolbar == null) {
            toolbar.visibility = View.VISIBLE
        } else {
            toolbar.visibility = View.VISIBLE
        }
    }

    /**
     * Runs only when the network is available; otherwise it shows the no-internet toast and leaves
     * the session intact. The request is asynchronous, and its callbacks run on the main thread,
     * where they update the progress bar and may leave this screen.
     */
    fun logoutProcedure() {

        if (Network.isInternetAvailable(this))
        {
            // Logout is keyed by the stored mobile number; if the key is absent, an empty string
            // is sent.
            val mobileNumber = pref.getString("key_of_mobile_number", "")
            progressBar!!.visibility = View.VISIBLE
            val apiService = APIClient.apiService3
            // Uses SCHOOL_CODE from the app-level Constants class, not the teacher Constants
            // imported above.
            val call = apiService?.logoutAPI(mobileNumber!!, com.garnedor.intellinectsschool.intellitestschool.Constants.SCHOOL_CODE)
            call!!.enqueue(object : Callback<LogoutModel> {
                override fun onResponse(call: Call<LogoutModel>, response: Response<LogoutModel>) {
                    progressBar!!.visibility = View.GONE
                    // Only HTTP 200 with a body whose success is true signs the user out; any
                    // other code or a null body just hides the progress bar.
                    if (response.code() == 200) {
                        val logoutModel = response.body()
                        if (logoutModel != null) {

                            if (logoutModel.success) {

                                val pref = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
                                val editor = pref.edit()
                                editor.putBoolean("loggedInFlag", false)
                                editor.apply()
                                // Resets the static flags so the next sign-in starts as a first
                                // run, with the request limiter back at 5.
                                com.garnedor.intellinectsschool.intellitestschool.Constants.FIRST_RUN = true
                                com.garnedor.intellinectsschool.intellitestschool.Constants.NEW_SECURE_LOGIN_REQUEST_LIMITER = 5
                                val intent = Intent(this@NewDashboardActivity, SplashActivity::class.java)
                                // CLEAR_TASK combined with NEW_TASK empties the back stack, so
                                // Back cannot return to this dashboard after logout.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                finish()

                            } else {
                                Toast.makeText(applicationContext, logoutModel.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                // Network or parsing failures leave the user signed in and show the exception
                // message in a toast.
                override fun onFailure(call: Call<LogoutModel>, t: Throwable) {

                    t.printStackTrace()
                    Toast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT).show()
                    progressBar!!.visibility = View.GONE


                }
            })
        } else {

            Toast.makeText(applicationContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
    }

}
