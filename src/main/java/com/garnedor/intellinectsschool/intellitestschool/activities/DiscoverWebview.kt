/*
 * Shows a "Discover" web page in a WebView and passes the user's session and profile to it through
 * the query string. onCreate first reads the stored session values, then builds the link from the
 * intent's "URL" extra in a form that depends on whether the user is a parent or an employee. It
 * loads the link only when Network reports a connection and sends page downloads to
 * DownloadManager. onKeyDown lets the back key navigate the page history before closing.
 */
package com.garnedor.intellinectsschool.intellitestschool.activities

import android.app.AlertDialog
import android.app.DownloadManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.others_files.DrawablePainter
import com.garnedor.intellinectsschool.intellitestschool.teacher.MyWebViewClient
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

class DiscoverWebview : AppCompatActivity() {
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
     * Base URL supplied by the caller in the "URL" extra.
     */
    private var url_dis: String? = null
    /**
     * Built link; it is left null unless loginType is "parent" or "employee".
     */
    private var discoverLink: String? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lmswebview)
        DrawablePainter(this).paintDrawables()
        val sharedPreferences = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        schoolCode = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        is_academicYear = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        token = sharedPreferences.getString(CommonConstant.TOKEN, "")
        className = sharedPreferences.getString(CommonConstant.CLASS_NAME, "")
        role = sharedPreferences.getString(CommonConstant.ROLE, "")
        sName = sharedPreferences.getString("sName", "")
        // These three default to null rather than "", so when one is absent the parent link
        // carries the text "null" for it, e.g. "&profile=null".
        garnedor_id = sharedPreferences.getString("intellinectId", null)
        schoolDiv = sharedPreferences.getString("schoolDiv", null)
        studentProfile = sharedPreferences.getString("studentProfile", null)
        loginType = sharedPreferences.getString("loginType", "")

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val textView: TextView = findViewById(R.id.header_text)
        textView.text = "Discover"
        textDesc = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.txtDescription)
        url_dis = intent.getStringExtra("URL")

        // The branch chooses how much of the user's data goes into the query: parents send their
        // full profile, employees only the token, school code and role.
        if(loginType=="parent"){
            // The parent query passes loginType itself as role, so the page receives role=parent,
            // followed by the id, profile, name, class and division from preferences.
            discoverLink=url_dis +"?token=" + token+ "&schoolCode=" + schoolCode + "&role=" + loginType + "&garnedorId="+garnedor_id +"&profile=" + studentProfile+ "&name=" + sName + "&className=" + className + "&divisionName=" + schoolDiv
            // Only spaces are encoded; a name such as "Asha Rao" becomes "Asha%20Rao", and
            // characters like '&' in a value are not escaped.
            discoverLink=discoverLink?.replace(" ","%20")
        }
      else if(loginType=="employee"){
            // The employee link sends role=employee, again taken straight from loginType.
            discoverLink=url_dis +"?token=" + token+ "&schoolCode=" + schoolCode + "&role=" + loginType
            discoverLink=discoverLink?.replace(" ","%20")
        }
        // The full link carries the session token, so only the base URL is logged
        Log.e("TAG", "discoverLisk: "+url_dis )
        if(Network.isInternetAvailable(this)){
            // The link is loaded before JavaScript and the client are set, and the same calls on
            // this WebView apply them.
            textDesc.loadUrl(discoverLink)
            textDesc.settings.javaScriptEnabled=true
            // MyWebViewClient decides how in-page navigation is handled for this screen.
            textDesc.setWebViewClient(MyWebViewClient())
            // When the page triggers a file download, a DownloadManager request is built that
            // carries the page's cookies and user agent, so the server sees the same session.
            textDesc.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                val request = DownloadManager.Request(Uri.parse(url))
                request.setMimeType(mimetype)
                val cookies = CookieManager.getInstance().getCookie(url)
                request.addRequestHeader("cookie", cookies)
                request.addRequestHeader("User-Agent", userAgent)
                request.setDescription("Downloading file...")
                // The file name is guessed twice from identical arguments, so the notification
                // title and the stored file name are the same.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // Completed files land in the public Downloads directory, and the notification
                // stays visible after completion.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype))
                val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
                Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_LONG).show()
            })
        }
        else{
            // Offline path: no page is loaded and a dialog offers only OK, which goes back.
            val builder = AlertDialog.Builder(this@DiscoverWebview)
            builder.setTitle(R.string.app_name)
            builder.setMessage("Something wrong with server try after sometime")
            builder.setPositiveButton("OK"

            ) { dialog, which -> onBackPressed() }
            builder.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
            builder.show()
        }}
    /**
     * The back key is consumed on ACTION_DOWN: it goes back in the page history if possible and
     * otherwise closes this screen; all other keys go to the default handling.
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
