/*
 * Lists attachments and downloads them on request. onBindViewHolder fills each row from an
 * Attachment and registers a click on the download icon that calls download with the attachment's
 * address and file name. download copies the file on a new background thread and then posts the
 * result to the main thread. That posted step either hands the name to OpenFile or shows a toast.
 * The adapter keeps no download state, so each tap starts its own thread and writes to the same
 * target path.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.utils.Attachment;
import com.garnedor.intellinectsschool.intellitestschool.utils.OpenFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Rows of AttachmentFragment: icon, file name and a download icon. The download icon saves the
 * file into the folder OpenFile.showFile(name, context) reads and then opens it from there.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {
    private final ArrayList<Attachment> attachments;
    private final Context context;

    public AttachmentAdapter(ArrayList<Attachment> attachments, Context context) {
        this.attachments = attachments;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.attachment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Attachment attachment = attachments.get(position);
        // The file name is the text after the last '/'. For "a/b/report.pdf", lastIndexOf gives 3,
        // so the name is "report.pdf". With no slash, lastIndexOf gives -1, and -1 + 1 = 0 keeps
        // the whole address.
        String name = attachment.getUrl().substring(attachment.getUrl().lastIndexOf('/') + 1);
        holder.name.setText(name);
        holder.icon.setImageDrawable(attachment.getAttachmentIcon());
        holder.download.setImageDrawable(attachment.getDownloadIcon());
        // The lambda keeps this row's url and name, so a tap on a recycled row uses the attachment
        // that was bound last.
        holder.download.setOnClickListener(v -> download(attachment.getUrl(), name));
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    private void download(String url, String name) {
        // The target is a fixed folder on external storage plus the name shown in the row. This is
        // why OpenFile.showFile gets only the name afterwards.
        File file = new File(Environment.getExternalStorageDirectory() + "/Maple Grove Learning/" + context.getString(R.string.downloads) + "/" + name);
        // The Handler is bound to the main looper because Toast and opening the file must run on
        // the UI thread. The copy itself runs on the worker thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = true;
            // The parent folders are created first so that FileOutputStream can open the file on
            // the first download.
            file.getParentFile().mkdirs();
            // Spaces become %20 so that the URL opens. try-with-resources closes both streams,
            // even when the copy throws.
            try (InputStream in = new URL(url.replace(" ", "%20")).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB blocks until read returns -1 at end of stream, and writes only
                // the n bytes each read filled.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Deletes whatever was partly written, so a failed download leaves no truncated
                // file behind for OpenFile to find.
                file.delete();
                saved = false;
            }
            // The lambda below needs an effectively final value, so saved is copied into done.
            boolean done = saved;
            main.post(() -> {
                if (done) {
                    OpenFile.showFile(name, context);
                } else {
                    Toast.makeText(context, "File not downloaded.Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ImageView download;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.attachment_icon);
            name = view.findViewById(R.id.attachment_name);
            download = view.findViewById(R.id.attachment_download);
        }
    }
}
