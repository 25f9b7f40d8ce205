/*
 * Registers a user's mobile number with the school server and then hands off to login. onCreate
 * requests storage, phone-state and camera permissions, binds the views and opens the private
 * preferences. RegisterProcess checks the number and posts it through Retrofit, together with
 * device details and the stored FCM token. If the server accepts it, the user goes to
 * LoginActivity; if the server refuses it, the server's message is shown; a network error or an
 * empty reply shows a generic connection error. The other handlers that take a View open login, a
 * help ticket screen or the school website, and denying any requested permission closes the
 * activity.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat

import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.Parent.help_ticket.TickectHelpActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.support.WebViewActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.utils.Common_Methods
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import om.garnedor.intellinectsschool.ischool.retrofit.APIServices

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {

    /**
     * Requested together under PERMISSION_ALL in onCreate; onRequestPermissionsResult closes the
     * activity if any one of these is denied.
     */
    internal var   PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)

    internal var ph_no: String? = null
    internal var deviceId:String? = null
    /**
     * Assigned in get_shareprefrance_and_intent_data; RegisterProcess reads fcm_token from it, so
     * that setup must run before any submit.
     */
    internal lateinit var sharedPreferences: SharedPreferences
    internal lateinit var et_phone_number: EditText
    internal lateinit var spinner_school: Spinner
    /**
     * Created anew on each accepted submit and dismissed by both Retrofit callbacks, so it exists
     * only once a request has started.
     */
    internal lateinit var progress: ProgressDialog
    internal lateinit var btnRegister:Button

    companion object {
        val PERMISSION_ALL = 1
        /**
         * True when context is null or every listed permission is granted; with no permissions
         * passed, all{} yields true and nothing is requested.
         */
        fun hasPermissions(context: Context?, vararg permissions: String): Boolean = context == null || permissions.all {
            ActivityCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)



        // Requests only when at least one permission is missing; the answer arrives later in
        // onRequestPermissionsResult while the setup below goes on.
        if (!hasPermissions(this, *PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS,PERMISSION_ALL)
        }

        // Views must be bound first, because the preferences step hides spinner_school.
        regisrer_initilization()
        get_shareprefrance_and_intent_data()

    }



    // initialization from xml file
    fun regisrer_initilization(){
        spinner_school = findViewById(R.id.spinner_school)
        et_phone_number = findViewById(R.id.register_ph_no)

        btnRegister = findViewById(R.id.btnRegister)

        // With no transformation method, the button text shows as written in the layout instead of
        // being shown in all caps.
        btnRegister.transformationMethod = null

    }

    fun get_shareprefrance_and_intent_data(){
        sharedPreferences = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)

        // With the picker hidden, the school sent on registration is always Constants.SCHOOL_CODE,
        // not a spinner choice.
        spinner_school.visibility = View.GONE

    }


    // validation and post data to server
    fun RegisterProcess(view: View){

        // Checks run in order: empty input, then length, then connectivity, and a request is sent
        // only when all three pass. Length counts characters of any kind, so a 9-character entry
        // is rejected and one of 10 or more passes.
        if (et_phone_number.text.toString() == ""){
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Maple Grove Academy")
            builder.setMessage("Please enter mobile number registered with the school.")
            builder.setIcon(R.drawable.ic_alert_box)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok") { dialog, id ->
                dialog.dismiss()
            }
            val alert = builder.create()
            alert.show()
        }else{
            if (et_phone_number.text.toString().length < 10){
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Maple Grove Academy")
                builder.setMessage("Invalid mobile number, please check the entered number.")
                builder.setIcon(R.drawable.ic_alert_box)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok") { dialog, id ->
                    dialog.dismiss()
                }
                val alert = builder.create()
                alert.show()

            }else{
                if (Network.isInternetAvailable(this)){
                    // A non-cancelable spinner blocks further taps until one of the callbacks
                    // dismisses it.
                    progress = ProgressDialog(this)
                    progress.setMessage("Please wait...")
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    progress.isIndeterminate = true
                    progress.progress = 0
                    progress.setCancelable(false)
                    progress.show()

                    // ANDROID_ID identifies the device to the server, alongside the model name and
                    // OS version taken from Common_Methods.
                    var deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                    Log.e("TAG", "DeviceId: $deviceId" )
                    // Falls back to an empty string when no token has been stored, so the request
                    // is still sent.
                    var fcm_token =sharedPreferences.getString("fcm_token","")!!

                    var ph_no = et_phone_number.text.toString()
                    var methods = Common_Methods(this)
                    var android_version = methods.get_android_version()
                    var device_name = methods.getDeviceName()

                    val apiService: APIServices? = APIClient.getApiService3()
                    // Arguments are positional, so their order must match the register declaration
                    // in APIServices.
                    val call: Call<Registration_Model> = apiService!!.register(ph_no, Constants.SCHOOL_CODE,device_name,android_version,deviceId,fcm_token )
                    // enqueue runs the request off the main thread; Retrofit on Android delivers
                    // these callbacks on the main thread, so the dialogs and navigation in them
                    // can touch the UI.
                    call.enqueue(object : Callback<Registration_Model> {

                        override fun onResponse(call: Call<Registration_Model>, response: Response<Registration_Model>) {
                            // Hide progress bar
                            progress.dismiss()

                            // body() is null for a non-2xx status or an empty body; that case is
                            // handled in the else branch below.
                            var res = response.body()
                            Log.e("TAG", "register: $res" )
                            if (res != null) {
                                // success means the server accepted the number and a password goes
                                // out by SMS. The user moves to LoginActivity, and finish() stops
                                // Back from returning here.
                                if (res.success) {

                                    Toast.makeText(applicationContext,"Password will be sent to you via SMS.",Toast.LENGTH_SHORT).show()


                                    val i = Intent(this@RegisterActivity, LoginActivity::class.java)

                                    startActivity(i)
                                    finish()

                                }else{

                                    val builder = AlertDialog.Builder(this@RegisterActivity)
                                    builder.setTitle("Maple Grove Academy")
                                    // The dialog text comes from the message field of the server's
                                    // reply.
                                    builder.setMessage(res?.message)
                                    builder.setIcon(R.drawable.ic_alert_box)
                                    builder.setCancelable(false)
                                    builder.setPositiveButton("Ok") { dialog, id ->
                                        dialog.dismiss()
                                    }
                                    val alert = builder.create()
                                    alert.show()
                                }
                            }else{
                                // Sends an unusable reply, such as HTTP 500, through the same
                                // dismiss-and-error path as a network failure; the status code
                                // reaches only the log.
                                onFailure(call, IllegalStateException("HTTP " + response.code()))
                            }
                        }

                        // Called by Retrofit for I/O or conversion errors, and also directly from
                        // onResponse above.
                        override fun onFailure(call: Call<Registration_Model>, t: Throwable) {
                            Log.d("CHAMPP", "dsdsd" +t)
                            progress.dismiss()
                            val builder = AlertDialog.Builder(this@RegisterActivity)
                            builder.setTitle("Maple Grove Academy")
                            builder.setMessage("There is an issue with connecting to our server.")
                            builder.setIcon(R.drawable.ic_alert_box)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok") { dialog, id ->
                                dialog.dismiss()
                            }
                            val alert = builder.create()
                            alert.show()
                        }

                    })
                }else{
                    // A framework AlertDialog built from string resources; its OK and Cancel
                    // buttons both just dismiss it.
                    android.app.AlertDialog.Builder(this)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.no_internet)
                            .setPositiveButton("OK") { dialog, which ->
                                dialog.dismiss()
                            }
                            .setNegativeButton("Cancel") { dialog, which ->
                                dialog.dismiss()
                            }
                            .setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                            .show();

                }
            }
        }

    }



    /**
     * Passes the typed number to LoginActivity as PH_NO, even when empty, and closes this screen.
     */
    fun LaunchLoginActivity(view: View){
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("PH_NO",et_phone_number.text.toString())
        startActivity(intent)

        finish()

    }

    /**
     * This screen stays open, so Back returns here from the help ticket screen.
     */
    fun SendEmail(view: View){
        val intent = Intent(this, TickectHelpActivity::class.java)
        startActivity(intent)

    }

    fun Website(view: View){

        val intent = Intent(this, WebViewActivity::class.java)
        // WebViewActivity reads the page to load from the URL extra.
        intent.putExtra("URL",Constants.SCHOOL_WEBSITE)
        startActivity(intent)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissionsList: Array<out String>, grantResults: IntArray) {
        // Only PERMISSION_ALL is expected here; any other request code throws.
        when (requestCode) {
            PERMISSION_ALL -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()) {
                    // Each permission's result is looked up by its index in permissionsList, and
                    // one denial finishes the activity. An empty result array (a cancelled
                    // request) leaves the screen open.
                    for (per in permissionsList) {
                        // Checking whether user granted the permission or not.
                        if (grantResults[permissionsList.indexOf(per)] == PackageManager.PERMISSION_GRANTED) {
                        } else {
                            finish()
                        }
                    }
                }
                return
            }
            else -> throw IllegalStateException("Unexpected value: $requestCode")
        }
    }
}
