/*
 * Runs the sign-in screen: it reads a user id and password, rejects empty input, checks
 * connectivity and sends the credentials with the school code, device id and stored FCM token
 * through a Retrofit call. A successful reply is saved into the "Sharda Mandir School App"
 * preferences file (token, academic year, school code and the whole response as JSON). The user is
 * then sent to the terms screen or the dashboard, depending on a flag in that same file. If the
 * launch intent carries TIMER=start, a three-minute countdown sets StatusTimerAlert, and onPause
 * cancels it. Other click handlers open registration, a help ticket screen, the school website or
 * a school popup.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.Parent.help_ticket.TickectHelpActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.support.WebViewActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.terms_and_conditions.TermsAndConditionsActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    /**
     * Hidden in onCreate, and no adapter or listener is attached to it in this class.
     */
    internal lateinit var spinner_school: Spinner

    /**
     * Set in onCreate, so it is non-null by the time the success branch dereferences it with !!.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Assigned only in LoginProcess right before the request is enqueued, so both callbacks can
     * dismiss it; touching it earlier would throw because it is lateinit.
     */
    internal lateinit var progress: ProgressDialog

    internal lateinit var btnLogin: Button
    /**
     * Hold the last submitted values; uid is stored lowercased.
     */
    internal var uid: String? = null
    internal var pass: String? = null
    internal lateinit var et_uid: EditText
    internal lateinit var et_pass: EditText

    /**
     * Assigned only inside ShowPopup.
     */
    internal lateinit var school_alert: Dialog

    /**
     * Non-null only between the start in LoginInit and the cancel in onPause.
     */
    internal var timer: CountDownTimer? = null
    /**
     * Becomes true only when the countdown completes and is never reset in this class.
     */
    internal var StatusTimerAlert = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        spinner_school = findViewById(R.id.spinner_school)

        spinner_school.visibility = View.GONE

        LoginInit()

    }

    private fun LoginInit() {

        btnLogin = findViewById(R.id.btnLogin)

        et_uid = findViewById(R.id.login_user_id)
        et_pass = findViewById(R.id.login_password)

        // Forces the plain default typeface on the password field.
        et_pass.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        btnLogin.transformationMethod = null//hiding all caps

        val extras = intent.extras

        // Starts the timer only when the extra equals "start" ignoring case, so "START" also
        // counts; a missing extra or any other value leaves timer null.
        if (extras != null && extras.getString("TIMER") != null && extras.getString(
                "TIMER", null
            )
                .equals("start", ignoreCase = true)
        ) {

            // Runs 180000 ms (three minutes) with a 1000 ms tick; onTick does nothing, only
            // completion matters.
            timer = object : CountDownTimer(180000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    StatusTimerAlert = true
                }
            }.start()


        }
    }

    /**
     * Takes a View so it can act as a click handler; finish() removes the login screen from the
     * back stack.
     */
    fun RegisterProcess(view: View) {

        startActivity(Intent(this, RegisterActivity::class.java))
        finish()
    }

    //////LOGIN/////
    fun LoginProcess(view: View) {

        // Lowercased before sending, so "ABC12" is sent as "abc12"; the password is kept exactly
        // as typed.
        uid = et_uid.text.toString().toLowerCase()
        pass = et_pass.text.toString()

        // An empty field in either box shows this dialog and sends no request.
        if (uid == "" || uid == null || pass == "" || pass == null) {

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Lakeview Academy Portal")
            builder.setMessage("Please enter login details.")
            builder.setIcon(R.drawable.ic_alert_box)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok") { dialog, which ->

                dialog.dismiss()
            }
            val alertDialog = builder.create()
            alertDialog.show()

        } else {

            Log.e("data", "uid " + uid)

            // This preferences file name is shared with termsAccepted and the success handler. The
            // password is written here before the connectivity check, so it is saved even when no
            // request goes out.
            val sp = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)

            val editor = sp.edit()
            editor.putString("password", pass)
            editor.apply()



            // When offline, the request is skipped and the dialog in the else branch is shown
            // instead.
            if (Network.isInternetAvailable(this)) {

                // Non-cancelable, so the user cannot act until a callback dismisses it.
                progress = ProgressDialog(this)
                progress.setMessage("Please wait...")
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progress.isIndeterminate = true
                progress.progress = 0
                progress.setCancelable(false)
                progress.show()

                val apiService = APIClient.apiService3
                val deviceId = Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                Log.e("TAG", "DeviceId: " + deviceId)

                // Argument order is password, uid, school code, device id, FCM token; a missing
                // token is sent as an empty string.
                val loginCall =
                    apiService!!.getLogin(
                        pass!!,
                        uid!!,
                        Constants.SCHOOL_CODE,
                        deviceId,
                        sp.getString("fcm_token", "")!!,
                    )

                // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main
                // thread, so dialogs can be shown directly.
                loginCall.enqueue(object : Callback<New_Login_Model> {
                    override fun onResponse(
                        call: Call<New_Login_Model>,
                        response: Response<New_Login_Model>
                    ) {
                        progress.dismiss()
                        Log.e("TAG", "login response: " + uid)
                        // Null for a non-2xx reply or an empty body, which is handled by the final
                        // else branch.
                        val result = response.body()

                        if (result != null) {
                            // Login fails only when both the parent and employee flags are false;
                            // either flag being true counts as success.
                            if (!result.parentSuccess && !result.empSuccess) {

                                val builder = AlertDialog.Builder(this@LoginActivity)
                                builder.setTitle("Lakeview Academy Portal")
                                builder.setMessage("Invalid username or password, please check the entered credentials and try again.")
                                builder.setIcon(R.drawable.ic_alert_box)
                                builder.setCancelable(false)
                                builder.setPositiveButton("Ok") { dialog, which ->

                                    dialog.dismiss()
                                }
                                val alertDialog = builder.create()
                                alertDialog.show()

                            }else{

                                // The analytics event records the first institution's code as its
                                // content type; an empty instDetails list would throw here.
                                val bundle = Bundle()
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "LoginActivity")
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Log in Success")
                                bundle.putString(
                                        FirebaseAnalytics.Param.CONTENT_TYPE,
                                        "" + result.instDetails!![0].code!!
                                )
                                mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                                /////////SAVE KEYS//////
                                sp.edit().putString("key_of_mobile_number", uid).apply()
                                sp.edit().putString("key_of_password", pass).apply()

                                // Token, academic year and school code all come from the first
                                // instDetails entry.
                                sp.edit().putString(
                                    CommonConstant.TOKEN,result.sessionToken
                                ).apply()
                                sp.edit().putString(
                                    CommonConstant.ACADEMIC_YEAR,result.instDetails!![0].accademicYear
                                ).apply()

                                sp.edit().putString(
                                    CommonConstant.SCHOOL_CODE,result.instDetails!![0].code
                                ).apply()

                                Log.e("TAG", "schoolcode:"+result.instDetails!![0].code!!)

                                try {
                                    // Re-serialises the whole body with Gson and stores it under
                                    // LOGIN_RESPONSE; a JSONException is only logged, and
                                    // navigation still continues.
                                    val jsonObj = JSONObject(Gson().toJson(response.body()));
                                    val editor = getSharedPreferences(
                                        "Sharda Mandir School App",
                                        Context.MODE_PRIVATE
                                    ).edit()
                                    editor.putString(CommonConstant.LOGIN_RESPONSE, jsonObj.toString())
                                    editor.apply()
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // Both branches finish this activity, so back does not return to
                                // login.
                                if (termsAccepted()){
                                    val PID = Intent(this@LoginActivity, NewDashboardActivity::class.java)
                                    startActivity(PID)
                                    finish()
                                }else{
                                    val PID = Intent(this@LoginActivity, TermsAndConditionsActivity::class.java)
                                    startActivity(PID)
                                    finish()
                                }


                            }

                        } else {
                            // A null body is routed into onFailure with a message such as "HTTP
                            // 500", so the user sees the same server-error dialog.
                            onFailure(call, IllegalStateException("HTTP " + response.code()))
                        }


                    }

                    // Handles network errors and the null-body case above; it dismisses the
                    // progress dialog before showing the alert.
                    override fun onFailure(call: Call<New_Login_Model>, t: Throwable) {
                        Log.d("CHAMPP", "dsdsd: "+t.message)
                        progress.dismiss()


                        val builder = AlertDialog.Builder(this@LoginActivity)
                        builder.setTitle("Lakeview Academy Portal")
                        builder.setMessage("There is an issue with connecting to our server.")
                        builder.setIcon(R.drawable.ic_alert_box)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok") { dialog, which ->

                            dialog.dismiss()
                        }
                        val alertDialog = builder.create()
                        alertDialog.show()
                    }

                })

            } else {
                // Both buttons only dismiss; nothing is retried automatically.
                android.app.AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.no_internet)
                        .setPositiveButton(
                                "OK"
                        ) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setNegativeButton(
                                "Cancel"
                        ) { dialog, _ -> dialog.dismiss() }
                        .setIcon(
                                ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_alert_box,
                                        null
                                )
                        ).show()
            }


        }

    }

    /**
     * Pausing before the three minutes end cancels the countdown, so StatusTimerAlert stays false;
     * the timer is not restarted on resume because it is started only from onCreate.
     */
    override fun onPause() {
        super.onPause()
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null

    }

    /**
     * Returns false when the key was never written, so a first login goes to the terms screen.
     */
    private fun termsAccepted(): Boolean {
        val sharedPreferences = getSharedPreferences(
            "Sharda Mandir School App",
            MODE_PRIVATE
        )
        return sharedPreferences.getBoolean("terms_accepted", false)
    }

    /**
     * Opens RegisterActivity, the same target as RegisterProcess.
     */
    fun ForgotPasswordProcess(view: View) {
        val PID = Intent(this@LoginActivity, RegisterActivity::class.java)
        startActivity(PID)
        finish()
    }

    /**
     * Does not finish, so back returns to the login screen.
     */
    fun SendEmail(view: View) {
        startActivity(Intent(this, TickectHelpActivity::class.java))
    }

    /**
     * The address is passed to WebViewActivity under the "URL" extra.
     */
    fun Website(view: View) {
        val PID = Intent(this, WebViewActivity::class.java)
        PID.putExtra("URL", Constants.SCHOOL_WEBSITE)
        startActivity(PID)
    }

    /**
     * Proceed only dismisses the popup, while exit closes the whole activity; because back and
     * outside touches are disabled, one of the two buttons must be used.
     */
    fun ShowPopup() {
        school_alert = Dialog(this)
        school_alert.setContentView(R.layout.login_pop_up_for_school)
        school_alert.setCancelable(false)
        school_alert.setCanceledOnTouchOutside(false)

        val btn_proceed: Button
        val btn_exit: Button
        btn_proceed = school_alert.findViewById(R.id.btn_proceed)
        btn_exit = school_alert.findViewById(R.id.btn_exit)

        btn_proceed.setOnClickListener { school_alert.dismiss() }
        btn_exit.setOnClickListener { finish() }

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        school_alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        school_alert.show()
    }

}
