/*
 * Binds inbox items into list rows. Each row shows a formatted date, the sender's name with a
 * colored initial, an optional subject, the title and content, and one row per attachment with an
 * icon chosen by file extension. Attachment rows are built in code inside the holder's attachment
 * layout and removed again in onViewRecycled, so a reused holder starts empty. Tapping a row
 * copies the item's fields into an intent for HMCSDetailsActivity. The intent also carries the
 * attachments as a JSON array string, plus the hmc_type and header text given to the constructor.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.inbox.HMCSDetailsActivity;
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxHMCSwork;
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HMCSNewDesignAdapter extends RecyclerView.Adapter<HMCSNewDesignAdapter.ItemViewHolder> {

    /**
     * Scratch fields shared by onBindViewHolder and the click listener. Each bind overwrites them,
     * and the click handler reassigns the ones it sends from the tapped item, so values from a
     * later bind do not reach the intent.
     */
    String str_teacher_name, str_title, str_send_by, str_details, str_message_type, str_date, receiver_group_type, str_from;
    int item_id;
    String hmc_type;
    String[] schoolbag;

    /**
     * Held by reference as passed in. getItemCount and every bind read its current size and
     * contents.
     */
    private List<InboxHMCSwork> messageList;
    private Context context;
    private LinearLayout fragment_parent;
    private Boolean ADD_ELEMENT = false;

    /**
     * hmc_type is passed on to the details screen under CommonConstant.HMC_TYPE, and str_from
     * becomes its "header" extra.
     */
    public HMCSNewDesignAdapter(List<InboxHMCSwork> messageList, Context context, String hmc_type, String str_from) {
        this.messageList = messageList;
        this.context = context;
        this.hmc_type = hmc_type;
        this.str_from = str_from;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_message_table_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // "yyyy-MM-dd" dates are shown as day, short month name and year ("dd MMM yyyy"), using the
        // device's default locale for the month name. A date in any other form is shown as it came.
        String date = messageList.get(position).getDate();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date parsedDate = null;
        try {
            // parse reads from the start of the string and ignores trailing text. So a value that
            // begins with a year-month-day part, followed for example by a time, is still
            // reformatted.
            parsedDate = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedDate = parsedDate == null ? date : outputFormat.format(parsedDate);
        holder.tv_date.setText(formattedDate);
        String NameString = messageList.get(position).getTeacherName();
        holder.tv_teachername.setText(NameString);
        // Whitespace is removed before the first character is taken as the initial, so "  ab c"
        // gives "a". The name must contain at least one non-whitespace character, or substring(0,
        // 1) throws.
        String newString = NameString.replaceAll("\\s+", "");

        @Nullable Drawable unwrappedDrawable = holder.tv_alphbate.getBackground();
        // The cast requires the initial's background to be a GradientDrawable, such as a shape
        // drawable. setColor then fills it with the item's back_color.
        GradientDrawable wrappedDrawable = (GradientDrawable) unwrappedDrawable;
        wrappedDrawable.setColor(messageList.get(position).getBack_color());
        holder.tvSubjects.setVisibility(View.VISIBLE);
        // The subject gets a " | " separator prefix. A null subject clears the text, so a reused
        // holder does not keep the previous item's subject.
        if (messageList.get(position).getSubject() != null) {
            holder.tvSubjects.setText(" | " + messageList.get(position).getSubject());
        } else {
            holder.tvSubjects.setText("");
        }
        holder.tv_alphbate.setText(newString.substring(0, 1));
        str_details = messageList.get(position).getContent();
        str_title = messageList.get(position).getTitle();
        str_date = formattedDate;
        // str_send_by takes the subject here, but the click handler clears it and sends the
        // teacher name as "sent_by" instead.
        str_send_by = messageList.get(position).getSubject();
        holder.tvDescription.setText(str_details);
        holder.tv_title.setText(str_title);

        // getImage() must not be null. An empty list hides the attachment area instead.
        if (messageList.get(position).getImage().size() > 0) {
            try {
                holder.linear_layout_message.setVisibility(View.VISIBLE);

                TextView[] myTextViews = new TextView[messageList.get(position).getImage().size()];
                holder.linear_layout_message.setVisibility(View.VISIBLE);
                // Each attachment becomes a horizontal row with an icon and the file name,
                // appended to the attachment layout. Margins, padding and the 50 by 50 icon size
                // are in pixels, while setTextSize(12) is in sp.
                for (int j = 0; j < messageList.get(position).getImage().size(); j++) {
                    // create a new textview
                    final TextView rowTextView = new TextView(context);

                    String filePath = messageList.get(position).getImage().get(j);
                    String extension = fileExt(filePath);

                    LinearLayout llChild = new LinearLayout(context);
                    Drawable bgShape = ContextCompat.getDrawable(context, R.drawable.rounded_corner_border);
                    llChild.setBackground(bgShape);
                    llChild.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams llpChild = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    llpChild.setMargins(5, 5, 5, 5);
                    llChild.setLayoutParams(llpChild);

                    ImageView image = new ImageView(holder.linear_layout_message.getContext());
                    image.setImageResource(R.drawable.attachment_defult);
                    image.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(50, 50);
                    lp.gravity = Gravity.CENTER;
                    image.setLayoutParams(lp);

                    // fileExt returns lower case, so "REPORT.PDF" matches "pdf". Image types,
                    // "jpeg", and any unlisted or empty extension keep the default icon set above.
                    if (extension.equals("jpg") || extension.equals("png")) {
                        image.setImageResource(R.drawable.attachment_defult);
                    } else if (extension.equals("pdf")) {
                        image.setImageResource(R.drawable.ext_pdf);
                    } else if (extension.equals("doc") || extension.equals("docx")) {
                        image.setImageResource(R.drawable.ext_word);
                    } else if (extension.equals("pptx") || extension.equals("ppt")) {
                        image.setImageResource(R.drawable.ext_ppt);
                    } else if (extension.equals("xls") || extension.equals("xlsx")) {
                        image.setImageResource(R.drawable.ext_excel);
                    }
                    llChild.addView(image);

                    // Takes the text after the last '/'. With no '/', lastIndexOf gives -1, so the
                    // whole path is used. A query string stays in the shown name: "a/b/r.pdf?v=2"
                    // shows "r.pdf?v=2".
                    String fileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
                    rowTextView.setText(fileName);
                    rowTextView.setTextSize(12);
                    rowTextView.setMaxLines(2);

                    rowTextView.setPadding(5, 5, 5, 5);
                    LinearLayout.LayoutParams textvp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    textvp.setMargins(10, 10, 10, 10);
                    rowTextView.setLayoutParams(textvp);
                    llChild.addView(rowTextView);
                    myTextViews[j] = rowTextView;
                    holder.linear_layout_message.addView(llChild);

                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.linear_layout_message.setVisibility(View.GONE);
        }
        // The listener captures the position from this bind and reads that item when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_title = messageList.get(position).getTitle();
                str_message_type = messageList.get(position).getMessage_type();
                receiver_group_type = messageList.get(position).getReceiver_group_type();
                item_id = messageList.get(position).getId();
                str_details = messageList.get(position).getContent();
                // The details screen gets the raw date string from the item, not the formatted
                // text shown in this row.
                str_date = messageList.get(position).getDate();
                str_send_by = "";
                str_teacher_name = messageList.get(position).getTeacherName();
                ArrayList<String> arrayList = messageList.get(position).getImage();
                // Attachment paths are sent as one JSON array string, for example
                // ["a/r.pdf","b.png"] for two attachments.
                JsonArray jsonArray = new JsonArray();
                for (int i = 0; i < arrayList.size() ; i++) {
                    jsonArray.add(new JsonPrimitive(arrayList.get(i)));
                }


                // Derives the initial the same way the bind does, by removing whitespace and
                // taking the first character. The details screen also gets the same background
                // color.
                String newString = str_teacher_name.replaceAll("\\s+", "");
                Intent i = new Intent(context, HMCSDetailsActivity.class);
                i.putExtra("header", str_from);
                i.putExtra("id", item_id);
                i.putExtra("message_type", str_message_type);
                i.putExtra("receiver_group_type", receiver_group_type);
                i.putExtra("title", str_title);
                i.putExtra("date", str_date);
                i.putExtra("details", str_details);
                i.putExtra("sent_by", str_teacher_name);
                i.putExtra("attachments", jsonArray.toString());
                i.putExtra("capital_letter", newString.substring(0, 1));
                i.putExtra("capital_letter_back_color", messageList.get(position).getBack_color());
                i.putExtra(CommonConstant.HMC_TYPE, hmc_type);
                context.startActivity(i);
            }
        });

    }

    /**
     * Looks up the row's views once per inflated layout, so binds do not search the view tree
     * again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_alphbate;
        private final TextView tv_teachername;
        private final TextView tv_title;
        private final TextView tv_date;
        private final TextView tvSubjects;
        private final TextView tvDescription;
        LinearLayout linear_layout_message;

        public ItemViewHolder(View view) {
            super(view);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_teachername = (TextView) view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.tv_teachername);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_alphbate = (TextView) view.findViewById(R.id.txt_sender_latter);
            tvSubjects = (TextView) view.findViewById(R.id.tvSubjects);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            linear_layout_message = (LinearLayout) view.findViewById(R.id.attachment_layout);
        }
    }

    //clear field when recycle action
    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Attachment rows are added in code on every bind. Without this, a reused holder would
        // show the previous item's attachments as well as the new ones.
        holder.linear_layout_message.removeAllViews();
    }


    /**
     * Returns the lower-case text after the last dot, ignoring a query string and anything from a
     * later '%' or '/'. For example, "docs/Report.DOCX?x=1" becomes "docs/Report.DOCX", then
     * "DOCX", then "docx". A dot found only in an earlier part gives that text: "host.org/file"
     * gives "org/file", cut to "org".
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            // no extension: the caller shows the default attachment icon
            return "";
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            // Cutting at '%' drops URL-encoded trailing text, so "a.pdf%20b" gives "pdf".
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }
}
