/*
 * Shows each teacher's full name in a list row and opens that teacher's profile screen when the
 * row is tapped. The activity hands in the list and its own context, and the adapter reads the
 * list on every bind.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.TeachersList

import java.util.ArrayList

class TeacherListAdapter(var teacher_list: ArrayList<TeachersList>, val context: Context):RecyclerView.Adapter<TeacherListAdapter.ItemviewHolder>(){
    class ItemviewHolder(itemView: View?):RecyclerView.ViewHolder(itemView!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherListAdapter.ItemviewHolder {
       /**
        * attachToRoot is false because RecyclerView attaches the row itself; parent is still
        * passed so the row's layout params apply.
        */
       val view = LayoutInflater.from(parent.context).inflate(R.layout.row_teacher_list,parent,false)
        return ItemviewHolder(view)
    }

    override fun getItemCount(): Int {
        return teacher_list.size
    }

    override fun onBindViewHolder(holder: TeacherListAdapter.ItemviewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_teachername).text = teacher_list[position].fullName
        // The extras carry the teacher's intellinectId as employeeId, plus the fixed label in
        // from.
        holder.itemView.setOnClickListener{
            context.startActivity(Intent(context, EMP_Teacher_Profile_New::class.java).putExtra("from","Teacher Profile").putExtra("employeeId",teacher_list[position].intellinectId))
        }
    }

}
