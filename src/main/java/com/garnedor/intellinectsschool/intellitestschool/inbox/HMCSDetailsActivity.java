/*
 * Shows one inbox item whose data arrives in the launching Intent's extras: header, title, sender,
 * a date, either an HTML description or, for SMS items, a message type plus a recipient list
 * fetched from the server, and one tappable row for each attachment URL. onCreate first finds the
 * fixed views, then reads the auth token, academic year and school code from private shared
 * preferences, and only then applies the extras, because the SMS branch sends those values in its
 * request. Tapping an attachment row looks for a saved copy under the app's external files folder,
 * in a subfolder named by hmc_type, and opens it with a viewer app. When no copy exists, the row
 * starts DownloadFile, which saves the file to that same path. The user then taps again to open
 * it.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.intellinectsschool.intellitestschool.Network;
import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.inbox.adapters.SMSDetailsAdapter;
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.SMSDetailsModel;
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant;
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fields hold the views found by init_views and the values copied from the extras. The click
 * listeners, the network callback and DownloadFile are all created later and read these fields
 * then, so setDataFromActivity must have filled them before any of that work runs.
 */
public class HMCSDetailsActivity extends AppCompatActivity {
    Integer item_id;
    String str_first_letter, str_attachments;
    String str_date, str_discription, sent_by;
    TextView tv_msgreciver;
    TextView tv_id;
    TextView tv_teachername, tv_header, tv_date, tv_title;
    TextView tvDescription, tv_first_latter;
    RecyclerView recyclerview_smsdetail;
    CheckBox checkbox_principal;
    LinearLayout attachment_layout;
    LinearLayout smsDetail_layout;
    private static final String TAG = "TAG";
    private String receiver_group_type;
    /**
     * The item kind from the extras. The value "sms" selects the SMS branch in
     * setDataFromActivity. It also names the subfolder where attachments are saved and where taps
     * look for them.
     */
    private String hmc_type;
    private String str_message_type;
    ProgressBar progressBar;
    TextView tvError;

    /**
     * These are read once in onCreate and passed, in this order after the token, to the SMS
     * details request. A key that is missing from the preferences reads as an empty string, not
     * null.
     */
    String authToken, academic_years, school_codes;

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmcs_details_layout);

        // init_views must run first, because every later step, including setDataFromActivity,
        // writes to the views it looks up.
        init_views();
        // The preferences are read before the extras are applied, because setDataFromActivity may
        // call getSMSDetails right away, and that call sends authToken, school_codes and
        // academic_years.
        sharedPreferences = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE);
        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "");
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "");
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "");

        // These two ids resolve through the shardamandir package's R class. tvError is where
        // getSMSDetails reports a missing connection.
        progressBar = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.progressBar);
        tvError = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.tvError);
        Bundle bundle = getIntent().getExtras();
        // An Intent that carries a "result" string is routed to setDataFromNotification. Any other
        // extras go to setDataFromActivity. With no extras at all the views keep their layout
        // defaults.
        if (bundle != null) {
            String itemsData = bundle.getString("result", null);
            if (itemsData != null) {
                try {
                    setDataFromNotification(bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                setDataFromActivity(bundle);
            }
        }
    }

    /**
     * Each view is looked up once by id. tv_teachername and tv_header resolve through the
     * shardamandir R class and the rest through this package's R. The fields stay null until this
     * runs.
     */
    public void init_views() {
        attachment_layout = this.findViewById(R.id.attachment_layout);
        smsDetail_layout = this.findViewById(R.id.smsDetail_layout);
        recyclerview_smsdetail = this.findViewById(R.id.recyclerview_smsdetail);
        tv_msgreciver = this.findViewById(R.id.tv_msgreciver);
        checkbox_principal = this.findViewById(R.id.checkbox_principal);
        tv_id = this.findViewById(R.id.tv_id);
        tv_teachername = this.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.tv_teachername);
        tv_header = this.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text);
        tv_date = this.findViewById(R.id.tv_date);
        tv_title = this.findViewById(R.id.tv_title);
        tvDescription = this.findViewById(R.id.tvDescription);
        tv_first_latter = this.findViewById(R.id.txt_sender_latter);
    }

    /**
     * Copies the extras into fields and views, then fills either the description or the SMS
     * section, then builds one row per attachment. String extras that are missing become null,
     * except hmc_type, which defaults to "". A missing id becomes 0.
     */
    private void setDataFromActivity(Bundle bundle) {
        hmc_type = bundle.getString(CommonConstant.HMC_TYPE, "");
        String str_header = bundle.getString("header", null);
        String str_title = bundle.getString("title", null);
        str_message_type = bundle.getString("message_type", null);
        receiver_group_type = bundle.getString("receiver_group_type", null);
        item_id = bundle.getInt("id", 0);
        str_date = bundle.getString("date", null);
        str_discription = bundle.getString("details", null);
        sent_by = bundle.getString("sent_by", null);
        str_first_letter = bundle.getString("capital_letter", null);
        ((GradientDrawable) tv_first_latter.getBackground().mutate()).setColor(bundle.getInt("capital_letter_back_color"));
        str_attachments = bundle.getString("attachments", null);

        tv_header.setText(str_header);
        tv_first_latter.setText(str_first_letter);

        tv_title.setText(str_title);
        tv_teachername.setText(sent_by);
        // Dates of length 2 or less count as absent and the row is hidden. A yyyy-MM-dd date is
        // shown as dd MMM yyyy; one in any other form is shown as it came.
        if (str_date == null || str_date.length() <= 2) {
            tv_date.setVisibility(View.GONE);
        } else {
            tv_date.setVisibility(View.VISIBLE);
            String inputPattern = "yyyy-MM-dd";
            String outputPattern = "dd MMM yyyy";
            // Both formatters use the device's default locale, so the month abbreviation in the
            // output follows the device language.
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            Date date = null;
            String str = null;

            try {
                // DateFormat.parse reads from the start of the string and ignores any trailing
                // text, so a date that is followed by a time still parses, and the time is dropped
                // from the displayed text.
                date = inputFormat.parse(str_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            str = date == null ? str_date : outputFormat.format(date);
            tv_date.setText(str);
        }
        // hmc_type falls back to "" when the extra is missing or null, so this equals call always
        // has an object to run on.
        if (this.hmc_type.equals("sms")) {
            tvDescription.setText("Message Type: " + str_message_type);
            // Only group messages show the recipient section and make the network request. The
            // checkbox and the list are filled later, when the response arrives.
            if (str_message_type.equals("group")) {
                smsDetail_layout.setVisibility(View.VISIBLE);
                tv_id.setText("Id");

                tv_msgreciver.setText(receiver_group_type);

                // item_id is sent as its decimal string, so a missing id extra is sent as "0".
                getSMSDetails(String.valueOf(item_id), str_message_type);
            } else smsDetail_layout.setVisibility(View.GONE);

        } else {
            smsDetail_layout.setVisibility(View.GONE);
            // A description with 2 characters or fewer counts as absent, the same rule used for
            // the date and the attachments.
            if (str_discription == null || str_discription.length() <= 2) {
                tvDescription.setVisibility(View.GONE);
            } else {
                tvDescription.setVisibility(View.VISIBLE);
                // The two-argument Html.fromHtml exists only from API 24. Older devices use the
                // one-argument form, which parses the HTML the same way as FROM_HTML_MODE_LEGACY.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDescription.setText(Html.fromHtml(str_discription, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDescription.setText(Html.fromHtml(str_discription));
                }
                // Linkify runs after the converted text is set, so web addresses, email addresses,
                // phone numbers and map addresses in the visible text become tappable.
                Linkify.addLinks(tvDescription, Linkify.ALL);
            }
        }

        // The 2-character rule means an empty JSON array, "[]", hides the whole attachment
        // section, just as a missing extra does.
        if (str_attachments == null || str_attachments.length() <= 2) {
            attachment_layout.setVisibility(View.GONE);
        } else {
            attachment_layout.setVisibility(View.VISIBLE);

            try {
                // str_attachments is read as a JSON array of URL strings. Any exception while
                // building the rows jumps to the outer catch, so rows already added stay on screen
                // and the rest are not built.
                final JSONArray itemArray = new JSONArray(str_attachments);
                final TextView[] txt_fileName = new TextView[itemArray.length()];
                final LinearLayout[] attachment_items = new LinearLayout[itemArray.length()];

                for (int itemNo = 0; itemNo < itemArray.length(); itemNo++) {

                    TextView textView = new TextView(this);

                    attachment_items[itemNo] = new LinearLayout(this);
                    // Each row's view id is its index in the array.
                    attachment_items[itemNo].setId(itemNo);
                    attachment_items[itemNo].setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 50, 0, 0);
                    attachment_items[itemNo].setLayoutParams(layoutParams);

                    attachment_layout.getContext();
                    String filePath = itemArray.getString(itemNo);
                    // The file name is the text after the last slash. For example, a path ending
                    // in /files/notes.pdf gives notes.pdf, and a string with no slash is kept
                    // whole because lastIndexOf returns -1.
                    String fileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
                    String extension = fileExt(filePath);
                    // Only jpg and png get an image preview. Any other extension, jpeg and gif
                    // included, gets the icon-only row built in the else branch.
                    if (extension.equals("jpg") || extension.equals("png")) {
                        attachment_items[itemNo].setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_border));
                        ImageView imageView = new ImageView(this);
                        imageView.setImageResource(R.drawable.attachment_defult);
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The preview is full width and 200 pixels tall. CENTER_CROP fills that
                        // box and trims whatever overflows.
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                        imageParams.gravity = Gravity.CENTER;
                        imageView.setLayoutParams(imageParams);
                        attachment_items[itemNo].addView(imageView);

                        //Loading image from below url into imageView
                        Picasso.with(this)
                                .load(filePath)
                                .error(R.drawable.default_profile_pic)
                                .into(imageView);

                        LinearLayout divLinearLayout = new LinearLayout(this);
                        divLinearLayout.setBackgroundColor(getResources().getColor(R.color.home_background));
                        divLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.setMargins(5, 5, 5, 5);
                        divLinearLayout.setLayoutParams(layoutParams1);

                        ImageView extImage = new ImageView(this);
                        extImage.setImageResource(R.drawable.attachment_defult);
                        extImage.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams extImageParams = new LinearLayout.LayoutParams(80, 80);
                        extImageParams.gravity = Gravity.CENTER;
                        extImage.setLayoutParams(extImageParams);

                        divLinearLayout.addView(extImage);

                        textView.setText(fileName);
                        textView.setTextSize(12);
                        textView.setMaxLines(2);
                        textView.setPadding(5, 5, 5, 5);
                        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textViewParams.setMargins(10, 10, 10, 10);
                        textView.setLayoutParams(textViewParams);

                        divLinearLayout.addView(textView);
                        txt_fileName[itemNo] = textView;

                        attachment_items[itemNo].addView(divLinearLayout);
                    } else {

                        LinearLayout divLinearLayout = new LinearLayout(this);
                        divLinearLayout.setBackgroundColor(getResources().getColor(R.color.home_background));
                        divLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.setMargins(5, 5, 5, 5);
                        divLinearLayout.setLayoutParams(layoutParams1);

                        ImageView extImage = new ImageView(this);
                        extImage.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams extImageParams = new LinearLayout.LayoutParams(80, 80);
                        extImageParams.gravity = Gravity.CENTER;
                        extImage.setLayoutParams(extImageParams);
                        // An extension outside these four groups gets an empty icon, so its row
                        // shows only the file name.
                        if (extension.equals("pdf")) {
                            extImage.setImageResource(R.drawable.ext_pdf);
                        } else if (extension.equals("doc") || extension.equals("docx")) {
                            extImage.setImageResource(R.drawable.ext_word);
                        } else if (extension.equals("pptx") || extension.equals("ppt")) {
                            extImage.setImageResource(R.drawable.ext_ppt);
                        } else if (extension.equals("xls") || extension.equals("xlsx")) {
                            extImage.setImageResource(R.drawable.ext_excel);
                        }
                        divLinearLayout.addView(extImage);

                        textView.setText(fileName);
                        textView.setTextSize(12);
                        textView.setMaxLines(2);
                        textView.setPadding(5, 5, 5, 5);
                        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textViewParams.setMargins(10, 10, 10, 10);
                        textView.setLayoutParams(textViewParams);

                        divLinearLayout.addView(textView);
                        txt_fileName[itemNo] = textView;

                        attachment_items[itemNo].addView(divLinearLayout);
                    }


                    // The index is copied into a final local so the anonymous listener can capture
                    // it. When tapped, the listener reads the URL from itemArray again.
                    final int tempI = itemNo;
                    attachment_items[itemNo].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String filePath = itemArray.getString(tempI);
                                Log.d("FILLL", filePath);
                                String fileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
                                // This path must match the folder and name DownloadFile writes:
                                // external files dir, the app folder, hmc_type, then the URL's
                                // last segment. If the two drift apart, a tap never finds the
                                // saved copy and downloads again.
                                File file = new File(getExternalFilesDir(null).getAbsolutePath() + "/Sharda Mandir School App/" + hmc_type + "/" + fileName);

                                // From API 23 on, the file is shared through a FileProvider
                                // content URI whose authority is the package name plus
                                // ".provider". getUriForFile needs a matching provider declared in
                                // the app manifest, with paths that cover this folder. Below API
                                // 23 a plain file URI is used.
                                Uri contentUri = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    contentUri = FileProvider.getUriForFile(HMCSDetailsActivity.this, getPackageName() + ".provider", file);
                                } else {
                                    contentUri = Uri.fromFile(file);
                                }

                                // The URI string ends with the file name, so the extension found
                                // here matches the one that chose the row's icon.
                                String shareFilePath = contentUri.toString();

                                // A saved copy opens in a viewer app. Otherwise the download
                                // starts, and a later tap on the same row opens the downloaded
                                // copy.
                                if (file.exists()) {
                                    Intent share = new Intent(Intent.ACTION_VIEW);
                                    String extension = fileExt(shareFilePath);
                                    if (extension.equals("jpg") || extension.equals("png")) {
                                        share.setDataAndType(Uri.parse(shareFilePath), "image/*");
                                    } else if (extension.equals("pdf")) {
                                        share.setDataAndType(Uri.parse(shareFilePath), "application/pdf");
                                    } else if (extension.equals("doc") || extension.equals("docx")) {
                                        share.setDataAndType(Uri.parse(shareFilePath), "application/msword");
                                    } else if (extension.equals("pptx") || extension.equals("ppt") || shareFilePath.contains(".ppt") || shareFilePath.contains(".pptx")) {
                                        share.setDataAndType(Uri.parse(shareFilePath), "application/vnd.ms-powerpoint");
                                    } else if (extension.equals("xls") || extension.equals("xlsx")) {
                                        share.setDataAndType(Uri.parse(shareFilePath), "application/vnd.ms-excel");
                                    } else {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.wps.moffice_eng")));
                                        } catch (android.content.ActivityNotFoundException | NullPointerException anfe) {
                                            Toast.makeText(HMCSDetailsActivity.this, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                                        }
                                        return;
                                    }

                                    // The read and write grants let the receiving app open the
                                    // content URI. Without them, an app outside this one cannot
                                    // read a FileProvider URI.
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    try {
                                        startActivity(share);
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        Toast.makeText(HMCSDetailsActivity.this, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cn.wps.moffice_eng")));
                                        } catch (android.content.ActivityNotFoundException | NullPointerException n) {
                                            Toast.makeText(HMCSDetailsActivity.this, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    // The download receives the original URL from the array, not
                                    // the local path. DownloadFile rebuilds the local path itself
                                    // from the last URL segment.
                                    new DownloadFile().execute(itemArray.getString(tempI));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    attachment_layout.addView(attachment_items[itemNo]);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setDataFromNotification(Bundle bundle) throws JSONException {

    }

    /**
     * With no connection, only tvError is set and no request is made. Otherwise Retrofit queues
     * the call, and on Android it delivers the callback on the main thread, so the callback can
     * update views directly.
     */
    private void getSMSDetails(String id, String message_type) {
        if (!Network.isInternetAvailable(HMCSDetailsActivity.this)) {
            tvError.setText(getString(R.string.no_internet));
        } else {
            Call<SMSDetailsModel> call = APIClient.Companion.getApiService2().getSMSDetails(authToken, school_codes, academic_years, id);
            call.enqueue(new retrofit2.Callback<SMSDetailsModel>() {
                @Override
                public void onResponse(Call<SMSDetailsModel> call, Response<SMSDetailsModel> response) {
                    if (response.body() != null) {
                        // The principal flag is compared through its string form, so a Boolean
                        // true and the string "true" both tick the box. Anything else clears it,
                        // including null, which String.valueOf turns into "null".
                        if (String.valueOf(response.body().getPrincipal()).equals("true")) {
                            checkbox_principal.setChecked(true);
                            boolean status = checkbox_principal.isChecked();
                        } else {
                            checkbox_principal.setChecked(false);
                        }


                        // The list is set up only when entries exist, so an empty result leaves
                        // the RecyclerView without an adapter. The second LinearLayoutManager is
                        // used only to give the divider its vertical orientation.
                        if (response.body().getDatasms().size() > 0) {

                            recyclerview_smsdetail.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerview_smsdetail.getContext(), new LinearLayoutManager(getApplicationContext()).getOrientation());
                            recyclerview_smsdetail.addItemDecoration(dividerItemDecoration);

                            SMSDetailsAdapter smsDetailsAdapter = new SMSDetailsAdapter(response.body().getDatasms(), getApplicationContext(), CommonConstant.SMS);
                            recyclerview_smsdetail.setAdapter(smsDetailsAdapter);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SMSDetailsModel> call, Throwable t) {

                    // On failure the call is cancelled and the screen is left as it was, with no
                    // message shown.
                    call.cancel();
                }
            });
        }
    }


    /**
     * Returns the lowercase text after the last dot. It first drops any query string, then cuts
     * the result at the first % or /. For example, Report.PDF?x=1 gives "pdf", and a.b/file gives
     * "b", because the cut at the slash removes "/file". A string with no dot returns null.
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    /**
     * Downloads one URL to external files dir, then the app folder, then hmc_type, then the last
     * URL segment, while a horizontal progress dialog is shown. Each tap creates a new instance,
     * because an AsyncTask can be executed only once.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private String fileName;
        private boolean isDownloaded;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HMCSDetailsActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Making the dialog non-cancelable keeps back presses from closing it while the file
            // is being written. Only onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File mediaFile = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();

                // The first connection is used only to read the content length for the progress
                // percent. The bytes themselves come from a second stream opened by openStream,
                // with an 8 KB buffer.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // The file name follows the same last-segment rule as the click listener, so a
                // later tap looks for exactly this name.
                fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1, f_url[0].length());

                File mediaStorageDir = new File(getExternalFilesDir(null).getAbsolutePath(),
                        "Sharda Mandir School App/" + hmc_type);
                // On the first download for a given hmc_type, mkdirs creates that subfolder and
                // any missing parents.
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                mediaFile = new File(mediaStorageDir, fileName);

                OutputStream output = new FileOutputStream(mediaFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is total*100/length, computed in long arithmetic and then cast to
                    // int. For example, after 512 of 2048 bytes the percent is 25.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    Log.d(TAG, "Progress: " + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                // Both streams are closed before the media scan, so the scanner sees the complete
                // file.
                input.close();

                // Scanning file
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{mediaFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    // The scan registers the saved file with the system media store. The result
                    // passed to this listener is not used.
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // The returned text reaches onPostExecute on the main thread, which shows it as a
                // toast.
                return "Downloaded at: " + mediaFile;
            } catch (Exception e) {
                // Any failure, including network and file errors, ends in the same generic
                // message. A partly written file is deleted, so the next tap downloads it again.
                if (mediaFile != null) {
                    mediaFile.delete();
                }
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return "Something went wrong";
            }
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {

            // This runs on the main thread with each percent string published from doInBackground.
            // The value is parsed back into an int for the dialog.
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String message) {
            // Both the success path and the failure path return a message, so the dialog is always
            // dismissed here before the toast appears.
            progressDialog.dismiss();

            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

    }

    private ArrayList<Bitmap> pdfToBitmap(File pdfFile) {

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));

            Bitmap bitmap;
            final int pageCount = renderer.getPageCount();
            for (int i = 0; i < 1; i++) {
                PdfRenderer.Page page = renderer.openPage(i);

                int width = getResources().getDisplayMetrics().densityDpi / 72 * page.getWidth();
                int height = getResources().getDisplayMetrics().densityDpi / 72 * page.getHeight();
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);


                bitmaps.add(bitmap);

                // close the page
                page.close();
            }

            // close the renderer
            renderer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmaps;
    }

    /**
     * Takes a View so it can serve as a click handler, and it behaves exactly like the system back
     * button.
     */
    public void BackToPrevious(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish is called explicitly after the default back handling, so this screen ends when
        // back is pressed.
        super.onBackPressed();
        finish();
    }
}
