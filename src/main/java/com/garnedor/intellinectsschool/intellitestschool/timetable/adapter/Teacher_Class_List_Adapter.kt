/*
 * Shows a teacher's classes as a list and opens a timetable detail screen for the tapped row. The
 * adapter inflates one row layout per holder, and the holder looks up its two text views once.
 * Binding fills those views from the list entry at the given position. It also sets a click
 * listener that sends the entry's class and division fields as Intent extras.
 */
package com.garnedor.intellinectsschool.intellitestschool.timetable.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.timetable.activity.Teacher_Timetable_Detail
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.TeachersSubject_Model

import java.util.ArrayList

class Teacher_Class_List_Adapter (
        private val teacherssubject: ArrayList<TeachersSubject_Model>,
        private val context: Context
) : RecyclerView.Adapter<Teacher_Class_List_Adapter.CustomViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // Passing false for attachToRoot leaves adding the row to the parent up to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.teacher_class_list, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.teacher_class_name.text = teacherssubject[position].className
        holder.teacher_divsion_name.text = teacherssubject[position].divisionName
        holder.itemView.setOnClickListener {
            val intent = Intent(context, Teacher_Timetable_Detail::class.java)
            // classId is sent as a String, while divisionId goes as whatever type classDiv holds.
            intent.putExtra("classId",teacherssubject[position].classId.toString())
            intent.putExtra("divisionId",teacherssubject[position].classDiv)
            intent.putExtra("divisionName",teacherssubject[position].divisionName)
            intent.putExtra("className",teacherssubject[position].className)
            context.startActivity(intent)
        }
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var teacher_class_name: TextView = view.findViewById(R.id.teacher_class_name)
        var teacher_divsion_name: TextView = view.findViewById(R.id.teacher_divsion_name)

    }

    /**
     * The row count is the list's size, so an empty list shows no rows.
     */
    override fun getItemCount() = teacherssubject.size



}
