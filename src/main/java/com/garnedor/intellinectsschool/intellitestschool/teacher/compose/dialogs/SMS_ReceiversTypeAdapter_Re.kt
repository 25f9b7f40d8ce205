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
 * once through onPicked.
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
    var fullList: List<ReceiverType> = ArrayList<ReceiverType>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitHolder {
        return FruitHolder(LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false))
    }

    override fun onBindViewHolder(holder: FruitHolder, position: Int) {
        val item = list[position]

        if (selectedPosition == position ) {
            holder.itemView.setBackgroundColor(Color.parseColor("#cfdff3"))
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
        }

        holder.checkBox.text = item.displayName
        holder.checkBox.isChecked = item.isSelected
        holder.checkBox.tag = list[position]

        // The tick follows selectedPosition and overrides the isSelected value set just above. A
        // group flagged selected at any other position shows unticked.
        if (position == selectedPosition) {
            holder.checkBox.isChecked = true
        } else {
            holder.checkBox.isChecked = false
        }

        holder.checkBox.setOnClickListener {
            var value = ""
            var text = ""

            if (holder.checkBox.isChecked) {
                selectedPosition = position
                holder.itemView.setBackgroundColor(Color.parseColor("#cfdff3"))
                (holder.checkBox.tag as ReceiverType).isSelected = holder.checkBox.isChecked
                list[selectedPosition].isSelected = holder.checkBox.isChecked

                // The value and the text both carry receiver_group_type. A null one becomes the
                // text "null".
                value = "" + list[selectedPosition].receiver_group_type
                text = "" + list[selectedPosition].receiver_group_type

            } else {
                // Unticking clears the choice, so onPicked receives two empty strings.
                selectedPosition = -1
            }
            // Redraws every row, so the previously chosen row loses its highlight and tick.
            notifyDataSetChanged()
            fragmentCompose.onPicked("SMSReceiverGroupType", value,text)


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
        fullList = ArrayList<ReceiverType>()
        // The caller's list must be an ArrayList, or this cast throws. Because the same object is
        // kept, later filtering changes the caller's list.
        this.list = list as ArrayList<ReceiverType>
        (fullList as ArrayList<ReceiverType>).addAll(list)
    }

    fun filter(charText: String) {
        var charText = charText
        charText = charText.toLowerCase(Locale.getDefault())
        // Always rebuilds from fullList. An empty query restores every row. A query of "par" keeps
        // any displayName containing "par" in any case, such as "Parents"; a group without a
        // displayName matches only the empty query.
        val selected = list.getOrNull(selectedPosition)
        list.clear()
        try {
            if (charText.length == 0) {
                list.addAll(fullList)
            } else {
                for (item in fullList) {
                    if (item.displayName.orEmpty().toLowerCase(Locale.getDefault())
                            .contains(charText)
                    ) {
                        list.add(item)
                    }
                }
            }
            // The chosen group keeps its tick at its place in the new list, if it is still shown.
            selectedPosition = list.indexOf(selected)
            notifyDataSetChanged()
        } catch (e: Exception) {
            if (charText.length == 0) {
                list.addAll(fullList)
            } else {
                for (item in fullList) {
                    if (item.displayName.orEmpty().toLowerCase(Locale.getDefault())
                            .contains(charText)
                    ) {
                        list.add(item)
                    }
                }
            }
            notifyDataSetChanged()
            e.printStackTrace()
        }
    }


}
