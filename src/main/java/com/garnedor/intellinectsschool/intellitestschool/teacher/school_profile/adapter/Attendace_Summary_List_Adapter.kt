/*
 * A RecyclerView adapter that turns a list of class-group attendance entries into one
 * row_attendance_summary view each. onCreateViewHolder inflates the row and the holder looks up
 * its four text views once; onBindViewHolder then fills them from the group at that position,
 * turning the integer counts into text.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.model.School_profile_Model

import java.util.ArrayList

/** One row per class group: its name, students, and today's present and absent marks. */
class Attendace_Summary_List_Adapter(
        private val groups: ArrayList<School_profile_Model.AttendanceClassgroupDetails>,
        private val context: Context
) : RecyclerView.Adapter<Attendace_Summary_List_Adapter.CustomViewHolder>() {

    /**
     * Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
     * params while leaving attachment to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.row_attendance_summary, parent, false))
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val group = groups[position]
        holder.name.text = group.classGroupName
        // The counts are Ints, so each is turned into text here; a count of 0 shows as "0".
        holder.students.text = group.students.toString()
        holder.present.text = group.present.toString()
        holder.absent.text = group.absent.toString()
    }

    override fun getItemCount() = groups.size

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.txt_summary_name)
        val students: TextView = view.findViewById(R.id.txt_summary_students)
        val present: TextView = view.findViewById(R.id.txt_summary_present)
        val absent: TextView = view.findViewById(R.id.txt_summary_absent)
    }
}
