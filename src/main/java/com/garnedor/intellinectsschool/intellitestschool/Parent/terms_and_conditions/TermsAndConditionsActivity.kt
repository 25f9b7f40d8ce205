/*
 * Shows the terms page from CommonConstant.TERMS_URL. A tap on Accept stores the TERMS_ACCEPTED
 * flag and moves on to the dashboard.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.terms_and_conditions

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

/** Shown after a login until the terms are accepted; accepting stores it and opens the dashboard. */
class TermsAndConditionsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_conditions)
        val webView = findViewById<WebView>(R.id.webView)
        // The WebViewClient keeps links from the terms page inside this view.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(CommonConstant.TERMS_URL)
        findViewById<Button>(R.id.btnAccept).setOnClickListener {
            // apply writes the preference in the background. The flag is set in memory at once, so
            // the next screen reads true.
            getSharedPreferences(Constants.APP_NAME, MODE_PRIVATE).edit()
                .putBoolean(Constants.TERMS_ACCEPTED, true).apply()
            startActivity(Intent(this, NewDashboardActivity::class.java))
            // finish removes this screen, so pressing Back from the dashboard does not show the
            // terms again.
            finish()
        }
    }
}
