/*
 * Backs the message-type picker's RecyclerView as a single-choice list that also serves the search
 * box. It keeps two lists: list is what is shown and is the caller's own ArrayList, while fullList
 * is a private copy of every item, and filter rebuilds list from fullList. selectedPosition marks
 * the ticked row by its index in list. Binding ticks only that row. Tapping a checkbox updates the
 * index, redraws all rows and reports the pick to fragmentCompose.onPicked at once.
 */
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
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SMS_MessageType

import java.util.Locale

class SMS_MessageTypeAdapter_Re(
    var context: Context?,
    list: List<SMS_MessageType>,
    var fragmentCompose: Fragment_Compose
) :
    RecyclerView.Adapter<SMS_MessageTypeAdapter_Re.FruitHolder>() {
    /**
     * Index into list, not into fullList; -1 means that no row is ticked.
     */
    private var selectedPosition = -1
    var list: ArrayList<SMS_MessageType> = ArrayList()
    var fullList: MutableList<SMS_MessageType> = ArrayList()

    /**
     * The passed list must be an ArrayList or the cast throws. list is the caller's own instance,
     * while fullList is a separate copy of every item that filter draws from.
     */
    init {
        this.list = list as ArrayList<SMS_MessageType>
        this.fullList.addAll(list)
    }


    class FruitHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.text)
        var checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false)
        return FruitHolder(view)
    }

    override fun onBindViewHolder(
        holder: FruitHolder,
        position: Int
    ) {
        val currentItem = list[position]
        // The highlight follows selectedPosition only, whatever the item's isSelected flag says.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(Color.parseColor("#cfdff3"))
        } else {
            //Set the default color of your normal row here.
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        holder.checkBox.text = currentItem.messageType
        holder.checkBox.isChecked = currentItem.isSelected
        holder.checkBox.tag = list[position]
        // This overrides the isSelected value set two lines up, so the tick shown always comes
        // from selectedPosition and at most one row appears ticked.
        if (position == selectedPosition) {
            holder.checkBox.isChecked = true
        } else {
            holder.checkBox.isChecked = false
        }
        // The listener captures the position at bind time, and the notifyDataSetChanged calls
        // rebind every row, which refreshes that captured index after list changes.
        holder.checkBox.setOnClickListener { v ->
            var value = ""
            var text = ""
            // The checkbox has already toggled when the click listener runs, so true here means
            // the row was just ticked.
            if (holder.checkBox.isChecked) {
                selectedPosition = position
                holder.itemView.setBackgroundColor(Color.parseColor("#cfdff3"))
                (holder.checkBox.tag as SMS_MessageType).isSelected = holder.checkBox.isChecked
                // The tag and list[selectedPosition] are the same item, and isSelected is only
                // ever set to true here, so unticking or picking another row leaves the earlier
                // flag as it was.
                list[selectedPosition].isSelected = holder.checkBox.isChecked
                // Concatenating with an empty string turns a null field into the text null.
                value = "" + list[selectedPosition].valuemessageType
                text = "" + list[selectedPosition].messageType
            } else {
                // When the current row is unticked, the fragment receives an empty value and an
                // empty text.
                selectedPosition = -1
            }
            // Redraws all rows so that the previously ticked row loses its tick and its highlight.
            notifyDataSetChanged()
            fragmentCompose.onPicked("SMSMessageType", value, text)

        }

    }


    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Returns the shown list, which may be filtered, not fullList.
     */
    fun getList_2(): List<SMS_MessageType> {
        return list
    }


    // Filters the shown items by message type
    fun filter(charText: String) {
        var charText = charText
        charText = charText.toLowerCase(Locale.getDefault())
        // The ticked item is saved before list is cleared; getOrNull gives null for -1.
        val selected = list.getOrNull(selectedPosition)
        list.clear()
        try {
            if (charText.length == 0) {
                list.addAll(fullList)
            } else {
                for (item in fullList) {
                    // Matching is a case-insensitive substring test, so "mes" matches "Message". A
                    // null messageType counts as empty and so never matches a non-empty query.
                    if (item.messageType.orEmpty().toLowerCase(Locale.getDefault()).contains(charText)) {
                        list.add(item)
                    }
                }
            }
            // The chosen item keeps its tick at its place in the new list, if it is still shown.
            selectedPosition = list.indexOf(selected)
            notifyDataSetChanged()
        } catch (e: Exception) {
            // The fallback refills list the same way but leaves selectedPosition as it was.
            if (charText.length == 0) {
                list.addAll(fullList)
            } else {
                for (item in fullList) {
                    if (item.messageType.orEmpty().toLowerCase(Locale.getDefault()).contains(charText)) {
                        list.add(item)
                    }
                }
            }
            notifyDataSetChanged()
            e.printStackTrace()
        }
    }
}
