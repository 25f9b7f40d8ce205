/*
 * Opens a sports web page in a WebView with the signed-in user's session attached. onCreate reads
 * session values from the app's main shared preferences and reads a role from a second preferences
 * file. It appends them as query parameters to the base URL passed in the intent's "URL" extra,
 * then loads the result only when Network reports a connection. Files the page offers for download
 * go to the system DownloadManager with the WebView's cookies, and onKeyDown makes the back key
 * walk the page history before the screen closes.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.sports

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.others_files.DrawablePainter
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

class SportsWebview : AppCompatActivity() {
    private lateinit var textDesc: WebView
    private var schoolCode: String? = null
    private var is_academicYear: String? = null
    private var token: String? = null
    private var className: String? = null
    private var role: String? = null
    private var sName: String? = null
    private var garnedor_id: String? = null
    private var schoolDiv: String? = null
    private var studentProfile: String? = null
    private var loginType: String? = null
    /**
     * Base URL taken from the intent; the query string is appended to it, so it is expected to
     * carry no query of its own.
     */
    private var url_sports: String? = null
    /**
     * Full link that is built and loaded; it stays null when loginType is neither "parent" nor
     * "employee".
     */
    private var sportsLink: String? = null
    private var role_type: String? = null
    /**
     * Second preferences file, used here only to read the employee role.
     */
    private lateinit var teacher_prefs:SharedPreferences



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lmswebview)
        DrawablePainter(this).paintDrawables()
        val sharedPreferences = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        teacher_prefs = getSharedPreferences("school_id", MODE_PRIVATE);
        schoolCode = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        is_academicYear = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        token = sharedPreferences.getString(CommonConstant.TOKEN, "")
        className = sharedPreferences.getString(CommonConstant.CLASS_NAME, "")
        role = sharedPreferences.getString(CommonConstant.ROLE, "")
        sName = sharedPreferences.getString("sName", "")
        // Defaults to null rather than "", so a missing id reaches the link through string
        // concatenation as the literal text "null".
        garnedor_id = sharedPreferences.getString("intellinectId", null)
        schoolDiv = sharedPreferences.getString("schoolDiv", null)
        studentProfile = sharedPreferences.getString("studentProfile", null)
        loginType = sharedPreferences.getString("loginType", "")

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val textView: TextView = findViewById(R.id.header_text)
        textView.text = "Sports"
        textDesc = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.txtDescription)
        url_sports = intent.getStringExtra("URL")
        role_type = teacher_prefs.getString(Constants.SPEC_ROLE, "")
        // Parents and employees get different query strings, and any other loginType builds no
        // link at all.
        if(loginType=="parent"){
            sportsLink=url_sports +"?token=" + token+ "&schoolCode=" + schoolCode + "&garnedorId="+garnedor_id +"&role=Parents"
            // Only spaces are escaped, so "Class 5" becomes "Class%205"; other reserved characters
            // inside a value are left as they are.
            sportsLink=sportsLink?.replace(" ","%20")
        }
      else if(loginType=="employee"){
            // The employee role comes from teacher_prefs under Constants.SPEC_ROLE rather than
            // from the role read out of the main preferences.
            sportsLink=url_sports +"?token=" + token+ "&schoolCode=" + schoolCode +"&role="+ role_type
            sportsLink=sportsLink?.replace(" ","%20")
        }
        // The full link carries the session token, so only the base URL is logged
        Log.e("TAG", "discoverLisk: "+url_sports )
        if(Network.isInternetAvailable(this)){
            // A plain WebViewClient keeps link clicks inside this WebView instead of handing them
            // to another app.
            textDesc.webViewClient = WebViewClient()
            textDesc.loadUrl(sportsLink)
            textDesc.settings.javaScriptEnabled = true
            // DOM storage is enabled alongside JavaScript, for pages that keep state in
            // localStorage.
            textDesc.settings.domStorageEnabled = true
            // Called when the page starts a download that the WebView cannot display itself.
            textDesc.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                val request = DownloadManager.Request(Uri.parse(url))
                request.setMimeType(mimetype)
                // The WebView's cookies for that URL and its user agent are copied onto the
                // request, so DownloadManager fetches the file with the same session as the page.
                val cookies = CookieManager.getInstance().getCookie(url)
                request.addRequestHeader("cookie", cookies)
                request.addRequestHeader("User-Agent", userAgent)
                request.setDescription("Downloading file...")
                // guessFileName works out the name from the URL, the Content-Disposition header
                // and the MIME type; it is called again below with the same inputs, so the title
                // and the saved file name match.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // The file is saved to the shared public Downloads folder, not to app storage.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype))
                val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                // enqueue only queues the download, so the toast reports that it started, not that
                // it finished.
                dm.enqueue(request)
                Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_LONG).show()
            })
        }
        else{
            // When no connection is reported nothing is loaded; pressing OK runs onBackPressed,
            // which leaves the screen.
            val builder = AlertDialog.Builder(this@SportsWebview)
            builder.setTitle(R.string.app_name)
            builder.setMessage("Something wrong with server try after sometime")
            builder.setPositiveButton("OK"

            ) { dialog, which -> onBackPressed() }
            builder.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
            builder.show()
        }}
    /**
     * Only the back key's ACTION_DOWN is handled; it steps back in the WebView history if there is
     * any, otherwise it finishes the activity, and it returns true so the system does not act on
     * it as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (textDesc.canGoBack()) {
                        textDesc.goBack()
                    } else {
                        finish()
                    }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
