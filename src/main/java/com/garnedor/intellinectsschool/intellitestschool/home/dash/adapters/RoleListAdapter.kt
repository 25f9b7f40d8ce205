/*
 * Binds each Child to a row with a name line and a detail line. The detail depends on loginType.
 * The adapter has no click logic of its own; it only forwards the tapped Child to the single
 * stored listener.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.utils.Child

import java.util.ArrayList

/**
 * The role dialog's list: each child of a parent login ("Class - Division") and each employee
 * record (its role). A tap hands the entry to the listener set with setOnItemClick.
 */
class RoleListAdapter(val context: Context, var childList: ArrayList<Child>) :
    RecyclerView.Adapter<RoleListAdapter.MyItemViewHolder>() {

    /**
     * Holds at most one listener. A later setOnItemClick call replaces the earlier one.
     */
    private var onItemClick: ((Child) -> Unit)? = null

    fun setOnItemClick(listener: (Child) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_role_list, parent, false)
        return MyItemViewHolder(itemView)
    }

    override fun getItemCount(): Int = childList.size

    override fun onBindViewHolder(holder: MyItemViewHolder, position: Int) {
        val child = childList[position]
        // The detail line depends on loginType, compared without case. For "Parent" with class "5"
        // and division "A", it shows "5 - A". For any other type, only child_division is shown.
        holder.itemView.findViewById<TextView>(R.id.tvRoleName).text = child.child_name
        holder.itemView.findViewById<TextView>(R.id.tvRoleDetail).text =
            if (child.loginType.equals("parent", ignoreCase = true))
                "${child.child_class} - ${child.child_division}"
            else
                child.child_division
        // A tap before any listener is set does nothing, because invoke is skipped on null.
        holder.itemView.setOnClickListener { onItemClick?.invoke(child) }
    }

    class MyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
