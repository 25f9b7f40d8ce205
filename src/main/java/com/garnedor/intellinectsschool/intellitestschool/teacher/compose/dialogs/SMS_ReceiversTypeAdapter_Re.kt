package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.ReceiverType
import java.util.ArrayList
import java.util.Locale

/**
 * Tracks at most one chosen row through selectedPosition. Every check or uncheck is reported at
 * once through pojosubject.
 */
class SMS_ReceiversTypeAdapter_Re(
    var context: Context?,
    list: List<ReceiverType>,
    var fragmentCompose: Fragment_Compose
) : RecyclerView.Adapter<SMS_ReceiversTypeAdapter_Re.FruitHolder>() {
    var list: ArrayList<ReceiverType> = ArrayList()
    /**
     * -1 means no row is chosen.
     */
    private var selectedPosition = -1
    /**
     * Full unfiltered snapshot taken at construction. list holds only the rows currently shown.
     */
    var list1: List<ReceiverType> = ArrayList<ReceiverType>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitHolder {
        return FruitHolder(LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false))
    }

    override fun onBindViewHolder(holder: FruitHolder, position: Int) {
        val fruit = list[position]

        if (selectedPosition == position ) {
            holder.itemView.setBackgroundColor(Color.parseColor("#cfdff3"))
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
        }

        holder.checkBox.text = fruit.displayName
        holder.checkBox.isChecked = fruit.isSelected
        holder.checkBox.tag = list[position]

        // The tick follows selectedPosition and overrides the isSelected value set just above. A
        // group flagged selected at any other position shows unticked.
        if (position == selectedPosition) {
            holder.checkBox.isChecked = true
        } else {
            holder.checkBox.isChecked = false
        }

        holder.checkBox.setOnClickListener {
            var ver_category = ""
            var ver_code = ""

            if (holder.checkBox.isChecked) {
                selectedPosition = position
                holder.itemView.setBackgroundColor(Color.parseColor("#cfdff3"))
                (holder.checkBox.tag as ReceiverType).isSelected = holder.checkBox.isChecked
                list[selectedPosition].isSelected = holder.checkBox.isChecked

                // Category and code both carry receiver_group_type. A null value becomes the text
                // "null".
                ver_category = "" + list[selectedPosition].receiver_group_type
                ver_code = "" + list[selectedPosition].receiver_group_type

            } else {
                // Unticking clears the choice, so pojosubject receives two empty strings.
                selectedPosition = -1
            }
            // Redraws every row, so the previously chosen row loses its highlight and tick.
            notifyDataSetChanged()
            fragmentCompose.pojosubject("SMSReceiverGroupType", ver_category,ver_code)


        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun getList_2(): List<ReceiverType> {
        return list
    }

    class FruitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_name: TextView
        var checkBox: CheckBox

        init {
            tv_name = itemView.findViewById(R.id.text)
            checkBox = itemView.findViewById(R.id.checkbox)
        }
    }

    init {
        list1 = ArrayList<ReceiverType>()
        // The caller's list must be an ArrayList, or this cast throws. Because the same object is
        // kept, later filtering changes the caller's list.
        this.list = list as ArrayList<ReceiverType>
        (list1 as ArrayList<ReceiverType>).addAll(list)
    }

    fun filter(charText: String) {
        var charText = charText
        charText = charText.toLowerCase(Locale.getDefault())
        // Always rebuilds from list1. An empty query restores every row. A query of "par" keeps
        // any displayName containing "par" in any case, such as "Parents"; a group without a
        // displayName matches only the empty query.
        val selected = list.getOrNull(selectedPosition)
        list.clear()
        try {
            if (charText.length == 0) {
                list.addAll(list1)
            } else {
                for (wp in list1) {
                    if (wp.displayName.orEmpty().toLowerCase(Locale.getDefault())
                            .contains(charText)
                    ) {
                        list.add(wp)
                    }
                }
            }
            // The chosen group keeps its tick at its place in the new list, if it is still shown.
            selectedPosition = list.indexOf(selected)
            notifyDataSetChanged()
        } catch (e: Exception) {
            if (charText.length == 0) {
                list.addAll(list1)
            } else {
                for (wp in list1) {
                    if (wp.displayName.orEmpty().toLowerCase(Locale.getDefault())
                            .contains(charText)
                    ) {
                        list.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
            e.printStackTrace()
        }
    }


}
