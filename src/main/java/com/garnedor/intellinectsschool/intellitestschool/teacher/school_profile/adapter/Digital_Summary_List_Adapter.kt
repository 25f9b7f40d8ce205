/*
 * A RecyclerView adapter that binds monthly digital-engagement counts into the shared list_item
 * layout, one view per month. onCreateViewHolder inflates the row, the holder finds its text views
 * and hides the students column once, and onBindViewHolder writes the month name and the four
 * counts as text.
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

/** One row per month: the month and its homework, message, circular and SMS counts. */
class Digital_Summary_List_Adapter(
        private val months: ArrayList<School_profile_Model.MonthDetails>,
        private val context: Context
) : RecyclerView.Adapter<Digital_Summary_List_Adapter.CustomViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false))
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val month = months[position]
        // A null monthname shows as empty text; the counts are Ints, so zero reads "0".
        holder.name.text = month.monthname
        holder.homework.text = month.homework.toString()
        holder.message.text = month.message.toString()
        holder.circular.text = month.circular.toString()
        holder.sms.text = month.sms.toString()
    }

    override fun getItemCount() = months.size

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.lblListHeaderlblListHeader)
        val homework: TextView = view.findViewById(R.id.tvHomework)
        val message: TextView = view.findViewById(R.id.tvMessage)
        val circular: TextView = view.findViewById(R.id.tvCircular)
        val sms: TextView = view.findViewById(R.id.tvSMS)

        /**
         * list_item also has a students column that MonthDetails has no value for; hiding it once
         * per holder keeps it gone for every month later bound into that view.
         */
        init {
            view.findViewById<View>(R.id.tvStudents).visibility = View.GONE
        }
    }
}
