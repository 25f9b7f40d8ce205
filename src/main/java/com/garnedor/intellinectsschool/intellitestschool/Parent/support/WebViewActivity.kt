/*
 * Loads the address passed in the "URL" extra into a full-screen WebView with JavaScript turned
 * on.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.support

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.garnedor.intellinectsschool.intellitestschool.R

/** Shows the page whose address it is given in extra "URL". */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // Setting a WebViewClient keeps link navigation inside this view instead of handing it to
        // an external browser.
        webView.webViewClient = WebViewClient()
        // A missing extra loads an empty address instead of failing on null.
        webView.loadUrl(intent.getStringExtra("URL") ?: "")
    }
}
