/*
 * Opens the evaluation page in a WebView, logging in through query parameters built from the
 * "link" extra, the school code and the stored id and password. A non-cancelable spinner appears
 * first and is dismissed only from onPageFinished, so it covers the first page load. Without
 * extras nothing is loaded. When offline, the WebView is told to prefer its cache.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.garnedor.intellinectsschool.intellitestschool.Constants;
import com.garnedor.intellinectsschool.intellitestschool.Network;
import com.garnedor.intellinectsschool.intellitestschool.R;

public class SecureEvaluationActivity extends AppCompatActivity {
    String url, link, parameter;
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_evaluation2);
        WebView web_view_global = findViewById(R.id.web_view_global);

        Bundle extras = getIntent().getExtras();
        // Shown before the extras are checked; onPageFinished is the only place that dismisses it.
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setTitle(R.string.app_name);
        progress.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logo, null));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

        if (extras != null) {
            // LOAD_CACHE_ELSE_NETWORK serves a cached copy of the page when one exists, falling
            // back to the network otherwise.
            if (!Network.isInternetAvailable(this)) {
                web_view_global.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            link = extras.getString("link");
            SharedPreferences sharedPreferences = getSharedPreferences("Sharda Mandir School App",
                    MODE_PRIVATE);
            String intelinnectsID = sharedPreferences.getString("intellinectId", null);
            String password = sharedPreferences.getString("key_of_password", null);
            // Appended to link with no separator, so link must already end where a query can
            // start, e.g. a link ending in "?"; Uri.encode escapes characters such as "&" in the
            // id and password.
            parameter = "txtActionType=getEvaluationDetails&txtSchoolCode="+Constants.SCHOOL_CODE+"&txtGarnedorId="+
                    Uri.encode(intelinnectsID)+"&txtPassword="+Uri.encode(password)+
                    "&btnSubmit=Submit";
            url = link + parameter;
            // The full url carries the password, so only the base link is logged
            Log.e("TAG", "url evolution :" + link);

            web_view_global.setVisibility(View.VISIBLE);
            // Enable Javascript
            WebSettings webSettings = web_view_global.getSettings();
            // JavaScript is switched on before loadUrl, so the first page runs its scripts.
            webSettings.setJavaScriptEnabled(true);
            // Load URL
            if (url != null) {
                web_view_global.loadUrl(url);
            }
            // Set after loadUrl but before the page finishes, so onPageFinished still fires for
            // this load; later page loads dismiss the already-closed dialog again with no visible
            // effect.
            web_view_global.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progress.dismiss();
                }

            });
        }

    }
}
