/*
 * Routes a tap on a dashboard feature tile to the matching screen. getActivityIntent forwards to
 * getIntellischoolFeature, which branches first on the login type ("parent" or "employee") and
 * then on the exact, case-sensitive FeatureData.serviceName, and starts the chosen Activity on the
 * given context. Video conference is the one multi-step path: it checks camera and audio
 * permissions, shows a chooser dialog for employees, then roomLoginProcedure sends a room login
 * through Retrofit and opens the conference web view only when the response's roomstatus is true.
 * All state sits in the companion: the permission list, its request code and the progress dialog
 * that roomLoginProcedure shares with its callbacks.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.Parent.attendance.ParentNewAttendanceActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.activity.Events_Activity_New
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.activity.NewsActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.sports.SportsWebview
import com.garnedor.intellinectsschool.intellitestschool.Parent.support.WebViewActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.activities.DiscoverWebview
import com.garnedor.intellinectsschool.intellitestschool.activities.LMSWebview
import com.garnedor.intellinectsschool.intellitestschool.digital_summary.DigitalSummary_Activity
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureData
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxActivity
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.Teacher_Journal_class_list
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.NewClassGroupAttendanceActivity
import com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.activity.School_profile
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.EMP_Teacher_Profile_New
import com.garnedor.intellinectsschool.intellitestschool.teacher.visitor.VisitorActivity
import com.garnedor.intellinectsschool.intellitestschool.timetable.activity.Teacher_Class_Timetable
import com.garnedor.intellinectsschool.intellitestschool.timetable.activity.Teacher_Timetable_Detail
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.garnedor.intellinectsschool.intellitestschool.videoConference.NewClassDivListVideoConferencingActivity
import com.garnedor.intellinectsschool.intellitestschool.videoConference.RoomLogin
import com.garnedor.intellinectsschool.intellitestschool.videoConference.VideoConferenceWebviewActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Has no instance members; every entry point lives in the companion, so callers use
 * IntentCall.getActivityIntent(...) without creating an object.
 */
class IntentCall {

    /**
     * Members here act as statics, so their values are shared by every screen that calls into this
     * class.
     */
    companion object {

        /**
         * Holds the dialog created by the most recent roomLoginProcedure call. The Retrofit
         * callbacks dismiss it through this field, so it must be assigned before any callback can
         * run; reading it before the first roomLoginProcedure call throws
         * UninitializedPropertyAccessException.
         */
        lateinit var progressDialog: ProgressDialog

        /**
         * The three runtime permissions needed before a video room is opened. They are checked
         * together by hasPermissions and requested together, so a single denied one blocks the
         * whole feature.
         */
        internal var PERMISSIONS =
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO)
        /**
         * Request code passed to ActivityCompat.requestPermissions; Android hands it back to the
         * requesting Activity along with the user's answer.
         */
        val PERMISSION_ALL = 1

        /**
         * Public entry point for a tile tap. It only reorders its arguments and delegates, so all
         * routing rules live in getIntellischoolFeature.
         */
        fun getActivityIntent(
            context: Context?,
            login_type: String?,
            menuModel: FeatureData,
            schoolCode: String?,
            parentUsername: String?,
            parentPassword: String?
        ) {


            // Nothing is returned; the target screen is started as a side effect on the context.
            getIntellischoolFeature(menuModel, context, login_type, schoolCode, parentUsername, parentPassword)
        }


        // Opens the screen for the tapped feature, depending on the login type

        private fun getIntellischoolFeature(
            menuModel: FeatureData,
            context: Context?,
            loginType: String?,
            schoolCode: String?,
            parent_username: String?,
            parent_password: String?
        ) {
            // An exact string comparison, so a null or differently cased login type matches
            // neither branch and the tap does nothing.
            if (loginType == "parent") {

                if (menuModel.serviceName == "Intellipay") {


                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra(
                        "URL",
                        "https://parent-app.payportal.example/parent/" + schoolCode + "?username=" + Uri.encode(parent_username) + "&password=" + Uri.encode(parent_password)
                    )
                    context!!.startActivity(intent)
                } else if (menuModel.serviceName == "News") {
                    context!!.startActivity(Intent(context, NewsActivity::class.java))

                } else if (menuModel.serviceName == "Events") {
                    context!!.startActivity(Intent(context, Events_Activity_New::class.java))

                } else if (menuModel.serviceName == "Inbox") {
                    // Passes the login type twice, once under the literal "loginType" key and once
                    // as the PARENT constant under CommonConstant.LOGIN_TYPE.
                    context!!.startActivity(Intent(context, InboxActivity::class.java).putExtra("loginType", loginType).putExtra(CommonConstant.LOGIN_TYPE, CommonConstant.PARENT))

                } else if (menuModel.serviceName == "Attendance") {
                    // The "from" extra tells ParentNewAttendanceActivity which feature opened it.
                    context!!.startActivity(
                        Intent(
                            context,
                            ParentNewAttendanceActivity::class.java
                        ).putExtra(
                            "from",
                            "attendance"
                        )
                    )

                } else if (menuModel.serviceName == "Discover") {
                    // Parent web features load menuModel.parentUrl, while the employee branches
                    // below load menuModel.url; the same tile can therefore point to different
                    // pages for each role.
                    val intent = Intent(context, DiscoverWebview::class.java)
                    intent.putExtra("URL", menuModel.parentUrl)
                    context!!.startActivity(intent)

                } else if (menuModel.serviceName == "LMS") {
                    val intent = Intent(context, LMSWebview::class.java)
                    intent.putExtra("URL", menuModel.parentUrl)
                    context!!.startActivity(intent)

                } else if (menuModel.serviceName == "IntelliSports") {
                    val intent = Intent(context, SportsWebview::class.java)
                    intent.putExtra("URL", menuModel.parentUrl)
                    context!!.startActivity(intent)

                }

                else if (menuModel.serviceName == "Timetable") {
                    // Parents spell the key "Timetable" and get the detail screen, whereas
                    // employees reach a different class timetable screen.
                    val intent = Intent(context, Teacher_Timetable_Detail::class.java)
                    context!!.startActivity(intent)

                } else if (menuModel.serviceName == "Online Training") {
                    // nothing to open for Online Training

                } else if (menuModel.serviceName == "Video Conference") {


                    //----------------needful for video conferencing-------------------------//
                    val preferencesSCHOOL_CODE =
                        context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                    val school_code = preferencesSCHOOL_CODE.getString(CommonConstant.SCHOOL_CODE, "")

                    val preferencesToken = context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                    val token = preferencesToken.getString(CommonConstant.TOKEN, "")

                    val preferencesrole_id = context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                    val role_id = preferencesrole_id.getString(CommonConstant.PARENT_ROLE, "")

                    val preferencesclass_div_id = context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                    val class_div_id = preferencesclass_div_id.getString(CommonConstant.CLASS_DIV_ID, "")

                    val preferencesintellinects_id = context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                    val garnedor_id = preferencesintellinects_id.getString("intellinectId", null)

                    println("schoolCode:"+school_code)
                    println("role_id:"+role_id)
                    println("class_div_id:"+class_div_id)
                    println("garnedor_id:"+garnedor_id)

                    // Runtime permissions exist only from API 23 (M) on. Older devices grant them
                    // at install time, so they go straight to the room login.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The spread operator passes the array as hasPermissions' vararg.
                        if (!hasPermissions(context, *PERMISSIONS)) {
                            // Requires the context to be an Activity, otherwise the cast throws
                            // ClassCastException. When permissions are missing, this tap only
                            // shows the request; the user has to tap the tile again after granting
                            // them.
                            ActivityCompat.requestPermissions(context as Activity, PERMISSIONS, PERMISSION_ALL)
                        } else {
                            // Parents always join as group "Student" with login type "parent",
                            // using the class division id saved in preferences as the room's
                            // class.
                            roomLoginProcedure(
                                context, token, school_code, class_div_id, role_id, "Student", "parent", garnedor_id
                            )
                        }
                    } else {
                        roomLoginProcedure(
                            context, token, school_code, class_div_id, role_id, "Student", "parent", garnedor_id
                        )
                    }
                }

            }
            else if (loginType == "employee") {
                // Employee routing uses the same exact, case-sensitive matching on serviceName as
                // the parent branch.
                if (menuModel.serviceName == "News") {
                    context!!.startActivity(Intent(context, NewsActivity::class.java))

                } else if (menuModel.serviceName == "Events") {
                    context!!.startActivity(Intent(context, Events_Activity_New::class.java))

                } else if (menuModel.serviceName == "Inbox") {
                    // Same double login-type extras as the parent Inbox, but with the EMPLOYEE
                    // constant.
                    context!!.startActivity(Intent(context, InboxActivity::class.java).putExtra("loginType", loginType).putExtra(CommonConstant.LOGIN_TYPE, CommonConstant.EMPLOYEE))

                } else if (menuModel.serviceName == "TimeTable") {
                    // Both spellings, "TimeTable" and "Timetable", lead to the same screen, so
                    // either name coming from the feature list works.
                    context!!.startActivity(Intent(context, Teacher_Class_Timetable::class.java))

                } else if (menuModel.serviceName == "Timetable") {
                    context!!.startActivity(Intent(context, Teacher_Class_Timetable::class.java))

                } else if (menuModel.serviceName == "Attendance") {
                    context!!.startActivity(Intent(context, NewClassGroupAttendanceActivity::class.java).putExtra("from", "Attendance"))


                } else if (menuModel.serviceName == "Journal Entry") {
                    context!!.startActivity(
                        Intent(
                            context,
                            Teacher_Journal_class_list::class.java
                        ).putExtra(
                            "from",
                            "Journal Entry"
                        )
                    )

                } else if (menuModel.serviceName == "Student Profile") {
                    // Student Profile reuses the journal class list; only the "from" extra tells
                    // that screen which flow to run.
                    val intent = Intent(context, Teacher_Journal_class_list::class.java).putExtra(
                        "from",
                        "Student Profile"
                    )
                    context!!.startActivity(intent)

                } else if (menuModel.serviceName == "Teacher Profile") {

                    // Unlike the video-conference reads, the role is read from the "school_id"
                    // preferences file.
                    val preferencesIntellinectId =
                        context!!.getSharedPreferences("school_id", Context.MODE_PRIVATE)
                    val spec_role = preferencesIntellinectId.getString(Constants.SPEC_ROLE, "")


                    // Case-insensitive. For example, "Principal" or "SUPER USER" match. A null or
                    // empty role matches none of the three and falls through to the teacher's own
                    // profile.
                    if (spec_role.equals("School admin", ignoreCase = true)
                        || spec_role.equals("super user", ignoreCase = true)
                        || spec_role.equals("principal", ignoreCase = true)
                    ) {

                        // Admin-type roles are sent to the class-group list with from = "Teacher
                        // Profile", so that screen handles the profile choice instead of opening
                        // one fixed profile.
                        context.startActivity(
                            Intent(
                                context,
                                NewClassGroupAttendanceActivity::class.java
                            ).putExtra(
                                "from",
                                "Teacher Profile"
                            )
                        )

                    } else {

                        val intent =
                            Intent(context, EMP_Teacher_Profile_New::class.java)
                        intent.putExtra("from", "Teacher Profile")
                        context.startActivity(intent)
                    }
                } else if (menuModel.serviceName == "School Profile") {
                    context!!.startActivity(
                        Intent(
                            context,
                            School_profile::class.java
                        ).putExtra(
                            "from",
                            "School Profile"
                        )
                    )

                } else if (menuModel.serviceName == "Dashboard") {
                    context!!.startActivity(
                        Intent(
                            context,
                            DigitalSummary_Activity::class.java
                        ).putExtra(
                            "from",
                            "Dashboard"
                        )
                    )

                } else if (menuModel.serviceName == "Discover") {
                    val intent = Intent(context, DiscoverWebview::class.java)
                    intent.putExtra("URL", menuModel.url)
                    context!!.startActivity(intent)

                } else if (menuModel.serviceName == "IntelliSports") {
                    val intent = Intent(context, SportsWebview::class.java)
                    intent.putExtra("URL", menuModel.url)
                    context!!.startActivity(intent)

                } else if (menuModel.serviceName == "Intellipay") {
                    val intent = Intent(context, WebViewActivity::class.java)
                    // Appends the school code straight to the feature URL. For example, url
                    // ".../school/" with schoolCode "SC01" gives ".../school/SC01". Kotlin string
                    // concatenation turns a null code into the text "null".
                    intent.putExtra("URL", menuModel.url + schoolCode)
                    context!!.startActivity(intent)

                } else if (menuModel.serviceName == "LMS") {

                    val intent = Intent(context, LMSWebview::class.java)
                    intent.putExtra("URL", menuModel.url)
                    context!!.startActivity(intent)

                }


                else if (menuModel.serviceName == "Visitor System") {

                    // Passes the feature URL under "URL", even though the target is not one of the
                    // web-view screens.
                    val intent = Intent(context, VisitorActivity::class.java)
                    intent.putExtra("URL", menuModel.url)
                    context!!.startActivity(intent)

                }

                else if (menuModel.serviceName == "Online Training") {
                    // nothing to open for Online Training

                } else if (menuModel.serviceName == "Video Conference") {

                    // Same permission gate as the parent path, but employees then choose student
                    // or teacher mode in a dialog before any room login is sent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasPermissions(context, *PERMISSIONS)) {
                            ActivityCompat.requestPermissions(context as Activity, PERMISSIONS, PERMISSION_ALL)
                        } else {
                            // The dialog opens only once all three permissions are already
                            // granted.
                            callToDialog(context)

                        }
                    } else {
                        callToDialog(context)
                    }
                }
            }
        }


        /**
         * Returns false at the first permission that is not granted, and true only when every one
         * is granted. A null context skips the loop and returns true, so the caller proceeds as if
         * permissions were held.
         */
        fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
            if (context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * The annotation only marks the API level for lint; the method itself does nothing
         * version-specific.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        fun callToDialog(context: Context?) {

            // Sizes the dialog to the full screen width and lets its height wrap the content of
            // custom_employee_dialog.
            val width = context!!.resources.displayMetrics.widthPixels
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.setContentView(R.layout.custom_employee_dialog)
            dialog.setCancelable(true)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.white)
            // show() comes before findViewById, so the content view is already set when the two
            // option rows are looked up below.
            dialog.show()

            //          Dialog widget
            val rlCustomEmployeeStudent = dialog.findViewById<RelativeLayout>(R.id.rlCustomEmployeeStudent)
            // Both rows must exist in the layout; a missing id returns null and the
            // setOnClickListener call then throws.
            val rlCustomEmployeeTeacher = dialog.findViewById<RelativeLayout>(R.id.rlCustomEmployeeTeacher)
            // The student option skips the room login here and opens the class-division list for
            // video conferencing instead.
            rlCustomEmployeeStudent.setOnClickListener {
                // The dialog is dismissed first in both handlers, so it is already closed when the
                // next screen or the progress dialog appears.
                dialog.dismiss()
                val intent = Intent(context, NewClassDivListVideoConferencingActivity::class.java)
                context.startActivity(intent)

            }


            // The teacher option logs in straight away, reading role and id from the "school_id"
            // file and the school code and token from the other file.
            rlCustomEmployeeTeacher.setOnClickListener {
                dialog.dismiss()

                val preferencesIntellinectId =
                    context.getSharedPreferences("school_id", Context.MODE_PRIVATE)
                val preferencesSCHOOL_CODE =
                    context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                val school_code = preferencesSCHOOL_CODE.getString(CommonConstant.SCHOOL_CODE, "")

                val preferencesToken = context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                val token = preferencesToken.getString(CommonConstant.TOKEN, "")

                val role_id = preferencesIntellinectId.getString(Constants.EMPLPYEE_ROLE, "")

                // The teacher option uses this fixed class id instead of a stored class division,
                // so every teacher login sent from here targets the same room class.
                val classid: String = "INTELLTA"

                val garnedor_id = preferencesIntellinectId.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")



                println("schoolCode:"+school_code)
                println("role_id:"+role_id)
                println("class_div_id:"+classid)
                println("garnedor_id:"+garnedor_id)

                // Employees join as group "Teacher" with login type "employee". The login type
                // later decides which branch of the response handler starts the web view.
                roomLoginProcedure(
                    context, token, school_code, classid, role_id, "Teacher", "employee", garnedor_id
                )
            }

        }

        /**
         * Shows a blocking progress dialog, then sends an asynchronous room login. Every exit path
         * (offline, null body, roomstatus true or false, network failure) dismisses the dialog,
         * except a body whose roomstatus is null, where the !! throws first.
         */
        fun roomLoginProcedure(
            context: Context?,
            token: String?,
            school_code: String?,
            classid: String?,
            role_id: String?,
            group: String?,
            loginType: String?,
            garnedor_id: String?
        ) {

            // Replaces the shared field with a new dialog, so the callbacks of this call dismiss
            // the dialog created here.
            progressDialog = ProgressDialog(context)
            progressDialog.show()
            // context!! throws on a null context here, after the dialog has already been built and
            // shown.
            progressDialog.setMessage(context!!.resources.getString(R.string.please_wait))
            // A non-cancelable dialog keeps the user waiting until one of the paths below
            // dismisses it.
            progressDialog.setCancelable(false)

            // Checks connectivity before building the request; when offline, no request is made
            // and the else branch reports it.
            if (Network.isInternetAvailable(context)) {
                val apiService = APIClient.getApiService3()
                val call: Call<RoomLogin>? =
                    apiService?.roomLogin(token!!, school_code!!, classid!!, role_id!!, group!!)
                // call!! throws if getApiService3 returned null, because the safe call above then
                // leaves call null. enqueue runs the request off the main thread and delivers
                // onResponse or onFailure on the main thread, so the UI calls inside them are
                // allowed.
                call!!.enqueue(object : Callback<RoomLogin> {
                    override fun onResponse(
                        call: Call<RoomLogin>,
                        response: Response<RoomLogin>
                    ) {

                        // body() is null for HTTP error responses or an empty body. That case only
                        // dismisses the dialog and shows no message.
                        val employeeRoomLogin = response.body()
                        if (employeeRoomLogin == null) progressDialog.dismiss()

                        employeeRoomLogin?.let {
                            // roomstatus must be non-null, or the !! throws. True means the room
                            // login succeeded and the conference screen opens; false only shows
                            // the server's callMessage.
                            if (it.roomstatus!!) {

                                Toast.makeText(context, employeeRoomLogin.callMessage, Toast.LENGTH_SHORT)
                                    .show()
                                progressDialog.dismiss()

                                // Both login types build the same Intent with the same six extras.
                                // A loginType other than "parent" or "employee" shows the toast
                                // and dismisses the dialog but starts nothing.
                                if (loginType == "parent") {
                                    val intent =
                                        Intent(context, VideoConferenceWebviewActivity::class.java)
                                    // These extra keys are the contract with
                                    // VideoConferenceWebviewActivity; renaming any of them here
                                    // must be matched in that screen.
                                    intent.putExtra("schoolCode", school_code)
                                    intent.putExtra("token", token)
                                    intent.putExtra("role", role_id)
                                    intent.putExtra("class_div_id", classid)
                                    intent.putExtra("garnedor_id", garnedor_id)
                                    intent.putExtra("group", group)
                                    context.startActivity(intent)


                                } else if (loginType == "employee") {

                                    val intent =
                                        Intent(context, VideoConferenceWebviewActivity::class.java)
                                    intent.putExtra("schoolCode", school_code)
                                    intent.putExtra("token", token)
                                    intent.putExtra("role", role_id)
                                    intent.putExtra("class_div_id", classid)
                                    intent.putExtra("garnedor_id", garnedor_id)
                                    intent.putExtra("group", group)
                                    context.startActivity(intent)
                                }

                            } else {

                                Toast.makeText(context, employeeRoomLogin.callMessage, Toast.LENGTH_SHORT)
                                    .show()
                                progressDialog.dismiss()

                            }
                        }
                    }

                    // Called for transport errors such as timeouts or no route, and also when the
                    // response cannot be parsed into RoomLogin. The exception message is shown to
                    // the user as is.
                    override fun onFailure(call: Call<RoomLogin>, t: Throwable) {
                        t.printStackTrace()
                        Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                        progressDialog.dismiss()

                    }
                })
            } else {
                // The no-internet path still dismisses the dialog shown at the top of this method,
                // so the screen never stays blocked.
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show()
                progressDialog.dismiss()
            }
        }
    }

}
