package com.garnedor.intellinectsschool.intellitestschool.videoConference

import android.net.Uri
import android.os.Bundle
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

/**
 * The video room of a class division (or the staff room) after a successful jistiLogin: loads the
 * school server's room page for the six extras the callers pass, and lets the page use the camera
 * and microphone the callers were granted.
 */
class VideoConferenceWebviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                request.grant(request.resources)
            }
        }
        val room = Uri.parse(APIClient.root("https://schoolplatform-admin.example/") + "schoolAdminApi/public/api/jistiRoom")
            .buildUpon()
        for ((extra, param) in listOf("schoolCode" to "schoolcode", "token" to "token", "role" to "role",
                "class_div_id" to "classDivId", "garnedor_id" to "garnedorId", "group" to "group")) {
            room.appendQueryParameter(param, intent.getStringExtra(extra).orEmpty())
        }
        webView.loadUrl(room.build().toString())
    }
}
