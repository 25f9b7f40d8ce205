/*
 * Shows a dialog listing the attachments passed in as a JSON array of URL-encoded strings under
 * the "downloadAbles" argument. onCreateView parses the array and decodes each entry as UTF-8. It
 * wraps each entry in an Attachment with fixed icons and hands the list to an AttachmentAdapter on
 * a vertical LinearLayoutManager. When there are no arguments, or the array is empty or fails to
 * parse, the no-data layout is shown in place of the list.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.intellinectsschool.intellitestschool.Constants;
import com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation.AttachmentAdapter;
import com.garnedor.intellinectsschool.intellitestschool.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AttachmentFragment extends DialogFragment {

    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    AttachmentAdapter attachmentAdapter;
    /**
     * Created once per fragment instance; onCreateView appends to it and never clears it.
     */
    ArrayList<Attachment> attachmentArrayList = new ArrayList<>();
    LinearLayout nda_layout,da_layout;
    ImageView iv_no_data;

    public AttachmentFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attachment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.attachment_recycler_view);
        nda_layout = (LinearLayout) view.findViewById(R.id.no_data_available_layout);
        da_layout = (LinearLayout) view.findViewById(R.id.data_available_layout);
        iv_no_data = view.findViewById(R.id.no_data_img);
        // Tints the no-data image by multiplying its drawable with colorPrimaryDark, so the image
        // takes the theme colour.
        iv_no_data.getDrawable().setColorFilter(ResourcesCompat.getColor(getContext().getResources(),R.color.colorPrimaryDark,null), PorterDuff.Mode.MULTIPLY);
        // Tells RecyclerView that changes to the items never change its own size, which lets it
        // skip extra layout passes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        Bundle bundle = getArguments();
        // Stays null if the argument is not valid JSON, which sends control to the no-data branch
        // below.
        JSONArray attachmentArray = null;
        if(bundle!=null){
            // If the bundle exists but this key is missing, neither branch runs, and both layouts
            // keep the visibility they were inflated with.
            if (bundle.getString("downloadAbles")!=null){
                Log.e("DownloadAbles",bundle.getString("downloadAbles")+" ");

                    try {
                        attachmentArray = new JSONArray(bundle.getString("downloadAbles"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                if (attachmentArray!=null) {

                    if (attachmentArray.length() > 0) {
                        nda_layout.setVisibility(View.GONE);
                        da_layout.setVisibility(View.VISIBLE);
                        try {

                            // Each entry is decoded on its own: for example "my%20file.pdf"
                            // becomes "my file.pdf", and a '+' also becomes a space.
                            for (int i = 0; i < attachmentArray.length(); i++) {

                                Log.e("attachment", attachmentArray.getString(i));
                                String url = URLDecoder.decode(attachmentArray.getString(i), "UTF-8");
                                Log.e("url",url);
                                Attachment attachment = new Attachment(url,Constants.ATTACHMENT_ICON,Constants.DOWNLOAD_ICON);

                                attachmentArrayList.add(attachment);
                            }


                        } catch (JSONException | UnsupportedEncodingException e) {
                            Log.e("CHAMM","CHAMPPP");
                            e.printStackTrace();
                        }
                        recyclerView.setLayoutManager(layoutManager);
                        attachmentAdapter = new AttachmentAdapter(attachmentArrayList, getContext());
                        recyclerView.setAdapter(attachmentAdapter);
                    } else {
                        nda_layout.setVisibility(View.VISIBLE);
                        da_layout.setVisibility(View.GONE);
                    }
                }
                else{
                    nda_layout.setVisibility(View.VISIBLE);
                    da_layout.setVisibility(View.GONE);
                }
            }


        }
        else{
            nda_layout.setVisibility(View.VISIBLE);
            da_layout.setVisibility(View.GONE);
        }

        return view;
    }


}
