/*
 * Lists the students of one class division by roll number and name, and opens one of two screens
 * on a tap. The from value given to the constructor picks the target: exactly "Student Profile"
 * opens EMP_Student_Profile_New, and any other value, null included, opens
 * Journal_individual_student. Both targets get the same extras, including from itself, so the
 * opened screen can tell which list launched it.
 */
package com.garnedor.intellinectsschool.intellitestschool.journal_entry.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.Journal_individual_student
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.model.StudentByClassDiv_Model
import com.garnedor.intellinectsschool.intellitestschool.teacher.student_info.EMP_Student_Profile_New

/**
 * The students of one class division; a tap opens the student's journal for "Journal Entry" and
 * the student's profile for "Student Profile".
 */
class Journal_Student_List_Adapter(
        private val students: List<StudentByClassDiv_Model.StudentDetails>,
        private val context: Context,
        private val from: String?
) : RecyclerView.Adapter<Journal_Student_List_Adapter.CustomViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_journal_student, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val student = students[position]
        // toString is needed because an Int passed to setText would be read as a string resource
        // id. A roll number missing from the reply shows as 0.
        holder.txt_roll_no.text = student.rollNo.toString()
        holder.txt_student_name.text = student.studentName
        holder.itemView.setOnClickListener {
            // The comparison is exact and case-sensitive, so "student profile" would open the
            // journal screen.
            val target = if (from == "Student Profile") EMP_Student_Profile_New::class.java else Journal_individual_student::class.java
            val intent = Intent(context, target)
            // The student's id travels under the key "intellinectid", not under the garnedorId
            // name of the model field.
            intent.putExtra("intellinectid", student.garnedorId)
            intent.putExtra("student_name", student.studentName)
            intent.putExtra("class", student.className)
            intent.putExtra("division", student.divisionName)
            intent.putExtra("profile_pic", student.profilePic)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txt_roll_no: TextView = view.findViewById(R.id.txt_roll_no)
        var txt_student_name: TextView = view.findViewById(R.id.txt_student_name)
    }

    override fun getItemCount() = students.size
}
