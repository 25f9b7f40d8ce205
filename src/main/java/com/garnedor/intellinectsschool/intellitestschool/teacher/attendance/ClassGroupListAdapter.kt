/*
 * Lists class groups by name and routes a tap on a row by the fromIntent string. "Attendance"
 * opens NewTermListActivity, and "Teacher Profile" opens ClassListbyClassGroupActivity. Both
 * receive the group id as a string and the group name as extras. Any other value, including null,
 * makes the tap do nothing.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.ClassGroupList
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

import java.util.ArrayList

/**
 * fromIntent picks the tap target; it is compared case-sensitively, and a null never matches
 * either branch.
 */
class ClassGroupListAdapter(
    var classGrouplist: ArrayList<ClassGroupList>,
    val context: Context, val fromIntent: String?
) :
    RecyclerView.Adapter<ClassGroupListAdapter.MyItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_classgroup_list, parent, false)
        return MyItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return classGrouplist.size
    }

    /**
     * The listener reads the list at the position captured at bind time, not the holder's current
     * adapter position.
     */
    override fun onBindViewHolder(holder: MyItemViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvCLassTitle).setText(
            classGrouplist.get(position).classGroupName
        )

        //CLICK event
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (fromIntent.equals("Attendance")) {
                    val intent = Intent(context, NewTermListActivity::class.java)
                    // The id is turned into a string, so the target screen must read it with
                    // getStringExtra, not as a number.
                    intent
                        .putExtra(
                            CommonConstant.CLASS_GROUP_ID,
                            classGrouplist.get(position).classGroupId.toString()
                        ).putExtra(CommonConstant.CLASS_GROUP_NAME, classGrouplist.get(position).classGroupName)
                    context.startActivity(intent)
                } else if(fromIntent.equals("Teacher Profile")) {
                    // Same extras as the attendance branch; only the target screen differs.
                    val intent = Intent(context, ClassListbyClassGroupActivity::class.java)
                    intent
                        .putExtra(
                            CommonConstant.CLASS_GROUP_ID,
                            classGrouplist.get(position).classGroupId.toString()
                        ).putExtra(CommonConstant.CLASS_GROUP_NAME,
                    classGrouplist.get(position).classGroupName)
                    context.startActivity(intent)
                }
            }
        })
    }

    /**
     * Holds no view references, so onBindViewHolder looks up the title view on every bind.
     */
    class MyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
