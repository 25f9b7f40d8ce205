/*
 * Fills a grid of attendance legend cells, each pairing a label with its count and colouring the
 * count's background to match the label. The label array sets how many cells there are, and the
 * count list is read at the same position. Both must be in the same order, and the list must hold
 * at least as many entries as there are labels. The inflater is made once and cells are reused, so
 * each bind rewrites the text and the colour.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.attendance;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnedor.intellinectsschool.intellitestschool.R;

import java.util.List;

public class AttendanceNewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private String[] legendName;
    /**
     * Counts are paired by index with legendName. The constructor keeps the caller's list
     * reference and reads it on every bind.
     */
    List<Integer> attendance_count;

    public AttendanceNewAdapter(Activity activity, String[] legendName, List<Integer> attendance_count) {
        this.activity = activity;
        this.legendName = legendName;
        this.attendance_count=attendance_count;
    }

    @Override
    public int getCount() {
        // Only the labels set the cell count, so a shorter count list throws
        // IndexOutOfBoundsException when its missing position is bound.
        return legendName.length;
    }

    @Override
    public Object getItem(int position) {
        return legendName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on the first bind and kept for every later one.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled cell comes back with the previous binding's text and colour, so everything it
        // shows is set again below.
        if (convertView == null)
            convertView = inflater
                    .inflate(R.layout.legend_layout_new, null);

        TextView txtName =  convertView.findViewById(R.id.txt_name);
        TextView txtColors =  convertView.findViewById(R.id.txt_colors);

        txtName.setText(legendName[position]);
        // Concatenating with an empty string turns the Integer into its decimal text, so 3 becomes
        // "3".
        txtColors.setText(""+attendance_count.get(position));

        // Labels match ignoring case, so "Present" takes the "present" branch. Each cast below
        // needs the txt_colors background in legend_layout_new to be a GradientDrawable, or it
        // throws ClassCastException. A label matching no branch keeps the background colour from
        // the layout or from the view's previous bind.
        if (legendName[position].equalsIgnoreCase("present")) {
            GradientDrawable gradient = (GradientDrawable) txtColors.getBackground();
            gradient.setColor(activity.getResources().getColor(R.color.present));
        } else if (legendName[position].equalsIgnoreCase("Holiday")) {
            GradientDrawable gradient = (GradientDrawable) txtColors.getBackground();
            gradient.setColor(activity.getResources().getColor(R.color.holiday));
        } else if (legendName[position].equalsIgnoreCase("Weekly off")) {
            GradientDrawable gradient = (GradientDrawable) txtColors.getBackground();
            gradient.setColor(activity.getResources().getColor(R.color.weekly_off));
        } else if (legendName[position].equalsIgnoreCase("Sick Leave")) {
            GradientDrawable gradient = (GradientDrawable) txtColors.getBackground();
            gradient.setColor(activity.getResources().getColor(R.color.sick_leave));
        } else if (legendName[position].equalsIgnoreCase("Absent")) {
            GradientDrawable gradient = (GradientDrawable) txtColors.getBackground();
            gradient.setColor(activity.getResources().getColor(R.color.absent));
        } else if (legendName[position].equalsIgnoreCase("Extra-curricular")) {
            GradientDrawable gradient = (GradientDrawable) txtColors.getBackground();
            gradient.setColor(activity.getResources().getColor(R.color.extra_curricular));
        } else if (legendName[position].equalsIgnoreCase("other")) {
            GradientDrawable gradient = (GradientDrawable) txtColors.getBackground();
            gradient.setColor(activity.getResources().getColor(R.color.other));
        } else if (legendName[position].equalsIgnoreCase("Half Day")) {
            GradientDrawable gradient = (GradientDrawable) txtColors.getBackground();
            gradient.setColor(activity.getResources().getColor(R.color.half_day));
        }

        return convertView;
    }
}
