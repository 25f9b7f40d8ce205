/*
 * Binds each TeacherUsageContract entry to a list row that shows its month, message, homework,
 * notes and SMS values. Recycled row views are reused through a holder stored in each view's tag.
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

public class TeacherUsageAdapter extends ArrayAdapter<TeacherUsageContract>{
    Context context;
    ArrayList<MonthDetails> monthlilist =new ArrayList<>();
    /**
     * This is the same list object that is passed to the ArrayAdapter superclass, so calling add
     * and clear on the adapter changes it too.
     */
    ArrayList<TeacherUsageContract> teacherContractArrayList = new ArrayList<>();
    String from;

    public TeacherUsageAdapter(Context context, ArrayList<TeacherUsageContract> teacherContractArrayList){
        // Resource id 0 is passed because getView inflates its own row layout and never uses a
        // default one.
        super(context,0,teacherContractArrayList);
        this.context = context;
        this.teacherContractArrayList = teacherContractArrayList;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        TeacherUsageContract dataModel=getItem(position);
        ViewHolder viewHolder;
        final View result;
        // A row is inflated only when no recycled view is supplied. Its five TextViews are looked
        // up once and kept in the tag, so later binds skip findViewById.
        if (convertView==null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView=inflater.inflate(R.layout.t_listview_teacher_usage,parent,false);
            viewHolder.tvmonth=(TextView)convertView.findViewById(R.id.teacher_month);
            viewHolder.tvmsg=(TextView)convertView.findViewById(R.id.teacher_msgs);
            viewHolder.tvhwrk =(TextView)convertView.findViewById(R.id.teacher_homework);
            viewHolder.tvNotes =(TextView)convertView.findViewById(R.id.teacher_note);
            viewHolder.tvsms =(TextView)convertView.findViewById(R.id.teacher_sms);
            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder)convertView.getTag();
            result=convertView;
        }
        // All five fields are set on every call, new or recycled, so a reused row never keeps text
        // from the item it showed before.
        viewHolder.tvmonth.setText(dataModel.getMonth());
        viewHolder.tvmsg.setText(dataModel.getMsg());
        viewHolder.tvhwrk.setText(dataModel.getHomework());
        viewHolder.tvNotes.setText(dataModel.getNotes());
        viewHolder.tvsms.setText(dataModel.getSms());
        return result;
    }
    /**
     * Caches one row's five TextViews; it is static, so it holds no reference to the adapter.
     */
    private static class ViewHolder{
      TextView tvmonth;
        TextView tvmsg;
        TextView tvhwrk;
        TextView tvNotes;
        TextView tvsms;
    }
}
