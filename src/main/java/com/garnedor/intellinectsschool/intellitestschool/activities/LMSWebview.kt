/*
 * Opens a learning-management web page in a WebView, choosing the address by login type. onCreate
 * reads the stored class and login type and turns class numbers 1 to 10 into Roman numerals. For
 * parents it appends the school code and class as path segments to the intent's "URL" extra, and
 * for employees it uses that URL unchanged. The page loads only when Network reports a connection,
 * downloads are handed to DownloadManager, and onKeyDown makes the back key move through the page
 * history first.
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

import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.others_files.DrawablePainter
import com.garnedor.intellinectsschool.intellitestschool.teacher.MyWebViewClient

class LMSWebview : AppCompatActivity() {
    private lateinit var textDesc: WebView
    /**
     * Fields start as "" rather than null, so with an unmatched loginType lms stays "" and that
     * empty string is what gets loaded.
     */
    var loginType: String? = ""
    var className: String? = ""
     var url: String? = ""
     var lms: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lmswebview)
        DrawablePainter(this).paintDrawables()
        val sharedPreferences = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        // The class comes from the "schoolClass" key, not from the CLASS_NAME constant that the
        // other web screens use.
        className = sharedPreferences.getString("schoolClass", "")
        loginType = sharedPreferences.getString("loginType", "")

        // Only the exact strings "1" to "10" are converted, e.g. "4" becomes "IV"; any other value
        // such as "11" or "Nursery" passes through unchanged.
        if( className == "1") {
            className = "I"
        } else if( className == "2"){
            className = "II"
        }else if( className == "3"){
            className = "III"
        }else if( className == "4"){
            className = "IV"
        }else if( className == "5"){
            className = "V"
        }else if( className == "6"){
            className = "VI"
        }else if( className == "7"){
            className = "VII"
        }else if( className == "8"){
            className = "VIII"
        }else if( className == "9"){
            className = "IX"
        }else if( className == "10"){
            className = "X"
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val textView: TextView = findViewById(R.id.header_text)
        textView.text = "LMS"
        textDesc = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.txtDescription)

        // The URL extra is read in both branches; only parents get extra path segments.
        if(loginType=="parent"){
            url = intent.getStringExtra("URL")
            lms = url +"/" + Constants.SCHOOL_CODE + "/" + className
        }
      else if(loginType=="employee"){
            url = intent.getStringExtra("URL")
            // Employees load the caller's URL exactly as given, with no session data added.
            lms = url
        }
        Log.d("TAG", "LMS link: "+ lms)
        if(Network.isInternetAvailable(this)){
            textDesc.loadUrl(lms)
            textDesc.settings.javaScriptEnabled=true
            // MyWebViewClient is set after the load call; it governs how later navigation in this
            // WebView is handled.
            textDesc.setWebViewClient(MyWebViewClient())
            // For each download the page starts, the request copies the WebView cookies and user
            // agent so the file is fetched in the same session.
            textDesc.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                val request = DownloadManager.Request(Uri.parse(url))
                request.setMimeType(mimetype)
                val cookies = CookieManager.getInstance().getCookie(url)
                request.addRequestHeader("cookie", cookies)
                request.addRequestHeader("User-Agent", userAgent)
                request.setDescription("Downloading file...")
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // The guessed file name, the same one used as the title, is the name written under
                // public Downloads.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype))
                val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
                Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_LONG).show()
            })
        }
        else{
            // Without a connection nothing is loaded, and the dialog's OK button runs
            // onBackPressed.
            val builder = AlertDialog.Builder(this@LMSWebview)
            builder.setTitle(R.string.app_name)
            builder.setMessage("Something wrong with server try after sometime")
            builder.setPositiveButton("OK"

            ) { dialog, which -> onBackPressed() }
            builder.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
            builder.show()
        }}
    /**
     * The back key on ACTION_DOWN goes back in the WebView history if it can, otherwise it
     * finishes the activity, and returns true either way.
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
