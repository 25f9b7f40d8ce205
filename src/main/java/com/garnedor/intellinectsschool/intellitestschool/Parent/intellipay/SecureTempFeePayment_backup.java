/*
 * Signs the user into the school's web fee-payment portal inside a WebView and shows the WebView
 * once the login has completed. A blocking progress dialog appears first, and then the current
 * academic year id is fetched. An "Error" reply ends in an alert that closes the activity.
 * Otherwise the WebView loads three pages in order: the school's portal login page, the page that
 * saves the academic year, and the login URL with the stored credentials. Each step installs a new
 * WebViewClient whose onPageFinished loads the next URL; only the last step reveals the WebView
 * and dismisses the dialog, and downloads go to DownloadManager.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.intellipay;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.garnedor.intellinectsschool.intellitestschool.Constants;
import com.garnedor.intellinectsschool.intellitestschool.Network;
import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.utils.DataCallback;

public class SecureTempFeePayment_backup extends AppCompatActivity {

    /**
     * Set by onReceivedError and cleared when each page starts, so it reports an error only for
     * the load that just finished.
     */
    boolean isPageError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is replaced at once by the WebView set below. The progress dialog is its own
        // window, so it stays up across the swap.
        setContentView(R.layout.activity_secure_fee_payment_temp);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Loading...");
        dialog.setTitle(R.string.app_name);
        dialog.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logo, null));
        dialog.setCancelable(false);
        dialog.show();
        // The reply from initFeePay is only logged; nothing below waits for it.
        Network.initFeePay(this, new DataCallback() {
            @Override
            public void onSuccess(String res) {
                Log.e("Fee pay", res);
            }
        });
        WebView view = new WebView(this);
        setContentView(view);

        Network.getCurrentYearId(new DataCallback() {
            @Override
            public void onSuccess(String res) {

                // The reply counts as a failure if it contains "Error"; otherwise the whole string
                // is used as the year id in year_page.
                if (res.contains("Error")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SecureTempFeePayment_backup.this);
                    builder.setMessage("Something is wrong, please try again")
                            .setCancelable(false)
                            .setTitle("Error")
                            .setCancelable(false)
                            .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE);

                    final String user = sharedPreferences.getString("username", null);
                    final String pass = sharedPreferences.getString("password", null);

                    Log.e("NAMEPASS", res);
                    Log.e("NAMEPASS", "CHAMP : " + user);

                    final String page = "https://portal.example/dashboard/feepay/Login/" + Constants.SCHOOL_CODE;
                    final String year_page = "https://portal.example/dashboard/feepay/SaveAcademicYear/" + res;
                    // Uri.encode escapes the stored username and password so that characters such
                    // as & or = don't break the query string.
                    final String loginURL = "https://portal.example/dashboard/feepay/login?txt_username=" + Uri.encode(user) + "&txt_password=" + Uri.encode(pass);

                    Log.e("NAMEPASS", "CHAMP : " + user);
                    Log.e("NAMEPASS", page);
                    Log.e("NAMEPASS", year_page);
                    view.getSettings().setJavaScriptEnabled(true);
                    // The view is hidden while the chained pages load and is shown only in the
                    // final callback in loginWV. The client set below still receives this load's
                    // callbacks because the page loads after this method returns.
                    view.loadUrl(page);
                    view.setVisibility(View.GONE);

                    WebSettings webSettings = view.getSettings();

                    webSettings.setJavaScriptEnabled(true);

                    webSettings.setBuiltInZoomControls(true);
                    view.requestFocusFromTouch();
                    view.setWebViewClient(new WebViewClient());
                    view.setWebChromeClient(new WebChromeClient());
                    // Replaces the plain client set just above; when the first page finishes, this
                    // client starts the year-page and login chain through runWV.
                    view.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            isPageError = false;
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            runWV(year_page, loginURL, dialog, view);

                            // On an error the chain is started again with about:blank as its last
                            // page, and an alert lets the user back out of the screen.
                            if (isPageError) {
                                runWV(year_page, "about:blank", dialog, view);
                                androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(SecureTempFeePayment_backup.this);
                                adb.setTitle("Sample School App");
                                adb.setMessage("Something went wrong please try after sometime");
                                adb.setIcon(R.drawable.ic_alert_box);
                                adb.setCancelable(false);

                                adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        onBackPressed();
                                    }
                                });

                                androidx.appcompat.app.AlertDialog ad = adb.create();
                                ad.show();
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            // The flag is read by onPageFinished of the same load.
                            isPageError = true;
                        }
                    });

                    //Downloading feature
                    view.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                            // The download carries the WebView's cookie and user agent for the
                            // URL, so the portal sees the same session as the page.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            String cookie = CookieManager.getInstance().getCookie(url);
                            request.setMimeType(mimetype);
                            request.addRequestHeader("cookie", cookie);
                            request.addRequestHeader("User-Agent", userAgent);
                            request.setDescription("Downloading file...");
                            // The guessed file name serves as both the notification title and the
                            // file name in the public Downloads folder; the notification stays
                            // visible after the download completes.
                            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            dm.enqueue(request);
                            Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();

                        }
                    });
                }
            }
        });
    }

    /**
     * Loads page, then replaces the WebView's client so that the page's onPageFinished passes next
     * on to loginWV. The previous client, including its onReceivedError handler, stops receiving
     * callbacks.
     */
    private void runWV(final String page, final String next, final ProgressDialog dialog, final WebView view) {

        view.loadUrl(page);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loginWV(next, dialog, view);
            }
        });
    }

    /**
     * Last link of the chain: loads next and, when that page finishes, makes the WebView visible
     * and dismisses the progress dialog.
     */
    private void loginWV(final String next, final ProgressDialog dialog, final WebView view) {
        view.loadUrl(next);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
    }
}
