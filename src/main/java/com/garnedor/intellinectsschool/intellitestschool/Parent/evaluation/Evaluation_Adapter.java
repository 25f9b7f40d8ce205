/*
 * Binds evaluation entries to rows that either offer a download icon or an "open" label, depending
 * on whether the entry's PDF already exists under external storage. The file name joins the entry
 * name, the stored roll number and id, with whitespace runs turned into underscores, and is
 * rebuilt the same way wherever it is needed. A tap on the download icon starts DownloadAttachment
 * on AsyncTask's serial executor; it streams the URL to that path, drives the row's progress bar
 * and, on success, switches the row to "open". A static isdownloading flag allows one download at
 * a time across all rows. A static context from the latest constructor lets the static task reach
 * resources. Opening launches a chooser with a FileProvider URI under the authority packageName +
 * ".provider".
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.fcm.GarnedorApp;
import com.garnedor.intellinectsschool.intellitestschool.models.Evaluation_Model;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Evaluation_Adapter extends RecyclerView.Adapter<Evaluation_Adapter.ProductViewHolder> {
    /**
     * Static, so the most recently constructed adapter's context wins; the static
     * DownloadAttachment has no other way to reach a context.
     */
    private static Context mCtx;
    SharedPreferences preferences;
    private List<Evaluation_Model> productList;
    private LinearLayout fragment_parent;
    /**
     * Shared scratch values that binding any row overwrites, which is why each click handler
     * rebuilds them before use.
     */
    private static String pdf_file_name, pdf_name;
    /**
     * Set true when a download is started and cleared in onPostExecute whatever the result, so it
     * spans all rows and all adapter instances.
     */
    public static boolean isdownloading;
    /**
     * Reassigned on every bind and click; the task's own success handler uses its local File
     * rather than this field.
     */
    File file;

    public Evaluation_Adapter(Context mCtx, List<Evaluation_Model> productList, LinearLayout fragment_parent) {
        Evaluation_Adapter.mCtx = mCtx;
        this.productList = productList;
        this.fragment_parent = fragment_parent;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.evalution_list, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        final Evaluation_Model evaluation_model = productList.get(position);
        // Re-read on each bind; the click handlers below capture this field and read roll_no and
        // intellinectId from it again when tapped.
        preferences = mCtx.getSharedPreferences("Sharda Mandir School App",Context.MODE_PRIVATE);
        holder.name.setText(evaluation_model.getName());
        // Missing keys add empty strings; e.g. name "Term 1 Report", roll_no "12", id "ABC" gives
        // "Term 1 Report12ABC.pdf", then "Term_1_Report12ABC.pdf" below.
        pdf_name = evaluation_model.getName()+preferences.getString("roll_no","")+preferences.getString("intellinectId","")+".pdf";
        pdf_file_name = pdf_name.replaceAll("\\s+", "_");
        // The same folder and name DownloadAttachment writes to, so the existence check here
        // matches a finished download.
        file = new File(Environment.getExternalStorageDirectory() + "/" + GarnedorApp.getAppContext().getString(R.string.app_name) + "/" + GarnedorApp.getAppContext().getString(R.string.downloads) + "/" +pdf_file_name);
        // Only the download branch attaches a listener to the icon; when the file exists the icon
        // is just hidden.
        if (file.exists()){
            holder.pdf_url.setVisibility(View.GONE);
            holder.tv_open.setVisibility(View.VISIBLE);
        }
        else {
            holder.pdf_url.setVisibility(View.VISIBLE);
            holder.tv_open.setVisibility(View.GONE);
            holder.pdf_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because the flag is static, a tap on any row is refused while another row is
                    // still downloading.
                    if (isdownloading){
                        Toast.makeText(mCtx, "Downloading is in Progress", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Recomputed from this row's model because the static fields may now hold
                        // a row bound later.
                        pdf_name = evaluation_model.getName()+preferences.getString("roll_no","")+preferences.getString("intellinectId","")+".pdf";
                        pdf_file_name = pdf_name.replaceAll("\\s+", "_");
                        file = new File(Environment.getExternalStorageDirectory() + "/" + GarnedorApp.getAppContext().getString(R.string.app_name) + "/" + GarnedorApp.getAppContext().getString(R.string.downloads) + "/" +pdf_file_name);
                        isdownloading = true;
                        holder.pdf_url.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // Determinate range 0 to 100, matching the percentage strings published by
                        // doInBackground.
                        holder.progressBar.setMax(100);
                        holder.progressBar.setEnabled(true);
                        holder.progressBar.setIndeterminate(false);
                        // The URL comes from the position captured at bind time; the serial
                        // executor runs queued tasks one after another.
                        new DownloadAttachment(holder, pdf_file_name).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,productList.get(position).getPdf_url());
                    }
                }
            });
        }
        // Attached on every bind, even when the label is hidden, so a row switched to "open" later
        // already responds.
        holder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdf_name = evaluation_model.getName()+preferences.getString("roll_no","")+preferences.getString("intellinectId","")+".pdf";
                pdf_file_name = pdf_name.replaceAll("\\s+", "_");
                file = new File(Environment.getExternalStorageDirectory() + "/" + GarnedorApp.getAppContext().getString(R.string.app_name) + "/" + GarnedorApp.getAppContext().getString(R.string.downloads) + "/" +pdf_file_name);

                List<String> names = new ArrayList<>();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setType("application/pdf");

                PackageManager packageManager = mCtx.getPackageManager();
                // Lists the activities that accept PDFs; both branches below launch the same
                // chooser, so the count only decides whether the log line is written.
                List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
                for(ResolveInfo info : resInfos) {
                    names.add(info.activityInfo.packageName);
                }
                if (names.size() == 0) {
                    Log.e("here outside if","application/pdf");
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // NEW_TASK allows starting from a non-activity context; the read grant lets
                    // the chosen app open the content URI without file access of its own.
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent2.setDataAndType(FileProvider.getUriForFile(mCtx,
                            mCtx.getPackageName() + ".provider", file), "application/pdf");
                    try {
                        mCtx.startActivity(Intent.createChooser(intent2, "Select an application to open file."));
                    }catch (ActivityNotFoundException | NullPointerException e){
                        Toast.makeText(mCtx, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent2.setDataAndType(FileProvider.getUriForFile(mCtx,
                            mCtx.getPackageName() + ".provider", file), "application/pdf");
                    try {
                        mCtx.startActivity(Intent.createChooser(intent2, "Select an application to open file."));
                    }catch (ActivityNotFoundException | NullPointerException e){
                        Toast.makeText(mCtx, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Holds one row's views; pdf_url is the download icon and progressBar shows download
     * percentage.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView name,tv_open;
        ImageView pdf_url;
        public ProgressBar progressBar;

        public ProductViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            tv_open = view.findViewById(R.id.tv_open);
            pdf_url = view.findViewById(R.id.pdf_url);
            progressBar = view.findViewById(R.id.attachment_progress);

        }
    }
    /**
     * Takes the PDF URL, publishes progress as percentage strings and returns null on success or
     * the exception message on failure; static, so it reaches the context only through mCtx.
     */
    public static class DownloadAttachment extends AsyncTask<String, String, String> {
        ProductViewHolder holder;
        String pdf_file_name;
        DownloadAttachment (ProductViewHolder holder, String pdf_file_name){
            this.holder = holder;
            this.pdf_file_name = pdf_file_name;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls) {
            InputStream input = null;
            OutputStream output = null;
            try{
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                // This connection is used only to read the length, which is -1 when the server
                // does not report one.
                connection.connect();
                int fileLength = connection.getContentLength();
                Log.d("CHAMMsdsd", pdf_file_name);
                // openStream makes its own request, separate from the connection used for the
                // length.
                input = new BufferedInputStream(url.openStream());
                // Creates the app and downloads folders when absent so the FileOutputStream below
                // can open.
                new File(Environment.getExternalStorageDirectory() + "/" + mCtx.getString(R.string.app_name) + "/" + mCtx.getString(R.string.downloads)).mkdirs();
                output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + mCtx.getString(R.string.app_name) + "/" + mCtx.getString(R.string.downloads) + "/" + pdf_file_name);
                // Reads in 1 KB chunks and publishes a percentage after each chunk.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // 100L keeps the multiply in long range for large files; e.g. 2048 bytes of
                    // 8192 gives 100 * 2048 / 8192 = 25.
                    int progress = (int) (100L * total / fileLength);
                    publishProgress(String.valueOf(progress));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return null;
            }
            catch (Exception e){
                Log.e("CHAMM: ", String.valueOf(e.getMessage()));
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (IOException ignored) {
                }
                if (output != null) new File(Environment.getExternalStorageDirectory() + "/" + mCtx.getString(R.string.app_name) + "/" + mCtx.getString(R.string.downloads) + "/" + pdf_file_name).delete();
                return e.getMessage();
            }
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Values are the strings built in doInBackground, so parseInt gets a whole percentage.
            holder.progressBar.setProgress(Integer.parseInt(values[0]));
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared before the result is checked, so any outcome lets another download start.
            isdownloading = false;
            // Success needs both a null result and the file present on disk.
            if (result == null) {
                File file = new File(Environment.getExternalStorageDirectory() + "/" + mCtx.getString(R.string.app_name) + "/" + mCtx.getString(R.string.downloads) + "/" + pdf_file_name);
                if (file.exists()) {
                    Toast.makeText(mCtx, "File downloaded successfully", Toast.LENGTH_SHORT).show();
                    holder.progressBar.setVisibility(View.GONE);
                    holder.pdf_url.setVisibility(View.GONE);
                    holder.tv_open.setVisibility(View.VISIBLE);
                    // Replaces the row's open listener; the file referenced inside is the local
                    // File created just above.
                    holder.tv_open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> names = new ArrayList<>();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setType("application/pdf");

                            PackageManager packageManager = mCtx.getPackageManager();
                            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
                            for(ResolveInfo info : resInfos) {
                                names.add(info.activityInfo.packageName);
                            }
                            Intent intent2 = new Intent(Intent.ACTION_VIEW);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent2.setDataAndType(FileProvider.getUriForFile(mCtx,
                                    mCtx.getPackageName() + ".provider", file), "application/pdf");
                            try {
                                mCtx.startActivity(Intent.createChooser(intent2, "Select an application to open file."));
                            }catch (ActivityNotFoundException | NullPointerException e){
                                Toast.makeText(mCtx, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                else{
                    // Restores the download icon; its listener from binding is still attached, so
                    // the user can tap again to retry.
                    Toast.makeText(mCtx.getApplicationContext(),
                            "File not downloaded.Please try again ", Toast.LENGTH_SHORT).show();
                    holder.progressBar.setVisibility(View.GONE);
                    holder.pdf_url.setVisibility(View.VISIBLE);
                }
            }
            else {
                Toast.makeText(mCtx.getApplicationContext(),
                        "File not downloaded.Please try again ", Toast.LENGTH_SHORT).show();
                // Same recovery as above, for a download that failed with an exception message.
                holder.progressBar.setVisibility(View.GONE);
                holder.pdf_url.setVisibility(View.VISIBLE);
            }
        }
    }
}
