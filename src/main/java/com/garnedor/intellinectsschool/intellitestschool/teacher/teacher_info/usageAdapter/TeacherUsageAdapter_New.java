/*
 * Binds MonthDetails entries to a six-column list row: a three-letter month plus homework,
 * message, circular, notes and SMS counts. It uses the same recycled-view holder pattern as the
 * older adapter.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.usageAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.MonthDetails;

import java.util.ArrayList;

public class TeacherUsageAdapter_New extends ArrayAdapter<MonthDetails> {
    public TeacherUsageAdapter_New(Context context, ArrayList<MonthDetails> monthlilist){
        // The given list becomes the backing data itself, and resource id 0 is unused because
        // getView inflates its own row layout.
        super(context,0,monthlilist);
    }
    /**
     * Kept as a field but reassigned on every getView call, so it only ever refers to the holder
     * of the row currently being bound.
     */
    ViewHolder viewHolder ;
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        MonthDetails monthDetails=getItem(position);
        // A row is inflated and its six TextViews looked up only for a fresh view; recycled views
        // hand back their holder from the tag.
        if (convertView==null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView=inflater.inflate(R.layout.t_listview_teacher_usage_new,parent,false);
            viewHolder.tvmonth=(TextView)convertView.findViewById(R.id.teacher_month);
            viewHolder.tvmsg=(TextView)convertView.findViewById(R.id.teacher_msg);
            viewHolder.tvhwrk =(TextView)convertView.findViewById(R.id.teacher_homework);
            viewHolder.tvcircular =(TextView)convertView.findViewById(R.id.teacher_circular);
            viewHolder.tvNotes =(TextView)convertView.findViewById(R.id.teacher_note);
            viewHolder.tvsms =(TextView)convertView.findViewById(R.id.teacher_sms);
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // The month name is cut to its first three characters, e.g. "January" becomes "Jan", so
        // every name must be at least three characters long.
        viewHolder.tvmonth.setText(monthDetails.getMonthname().substring(0,3));
        // String.valueOf turns each count into text; if setText were given an int, it would treat
        // it as a resource id.
        viewHolder.tvhwrk.setText(String.valueOf(monthDetails.getHomework()));
        viewHolder.tvmsg.setText(String.valueOf( monthDetails.getMessage()));
        viewHolder.tvcircular.setText(String.valueOf( monthDetails.getCircular()));
        viewHolder.tvNotes.setText(String.valueOf(monthDetails.getNotes()));
        viewHolder.tvsms.setText(String.valueOf( monthDetails.getSMS()));
        return convertView;
    }
    public static class ViewHolder{
        TextView tvmonth;
        TextView tvmsg;
        TextView tvhwrk;
        TextView tvcircular;
        TextView tvNotes;
        TextView tvsms;
    }
}
