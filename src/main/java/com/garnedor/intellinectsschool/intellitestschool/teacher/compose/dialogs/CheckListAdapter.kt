package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import java.util.Locale

/**
 * The rows of a compose picker, one check box each. Every tick reports the ticked rows to the
 * fragment through onPicked(key, their values joined by ",", their labels joined by ", ").
 * [single] keeps at most one row ticked. filter only narrows the shown rows: the dialog's list
 * stays whole, so its select-all indexes every row.
 */
open class CheckListAdapter<T>(
    var context: Context?,
    private val all: ArrayList<T>,
    var fragmentCompose: Fragment_Compose,
    private val key: String,
    private val single: Boolean,
    private val label: (T) -> String?,
    private val value: (T) -> String?
) : RecyclerView.Adapter<CheckListAdapter.Holder>() {
    var list: ArrayList<T> = ArrayList(all)
    private val chosen = HashSet<T>()

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.checkBox.text = label(item)
        holder.checkBox.isChecked = item in chosen
        holder.itemView.setBackgroundColor(Color.parseColor(if (item in chosen) "#cfdff3" else "#ffffff"))
        holder.checkBox.setOnClickListener { choose(item, holder.checkBox.isChecked) }
    }

    override fun getItemCount(): Int = list.size

    /** Ticks or unticks row [position] of the whole list (the select-all box calls this per row). */
    fun checkCheckBox(position: Int, checked: Boolean, flag: Boolean, text: String) {
        choose(all[position], checked)
    }

    /** Ticks or unticks every row at once, with one report (the class picker's select-all). */
    fun checkAll(checked: Boolean) {
        if (checked) chosen.addAll(all) else chosen.clear()
        report()
    }

    private fun choose(item: T, checked: Boolean) {
        if (single) chosen.clear()
        if (checked) chosen.add(item) else chosen.remove(item)
        report()
    }

    private fun report() {
        notifyDataSetChanged()
        val picked = all.filter { it in chosen }
        fragmentCompose.onPicked(key, picked.joinToString(",") { value(it) ?: "" }, picked.joinToString(", ") { label(it) ?: "" })
    }

    /** Shows the rows whose label contains [text], ignoring case; an empty text shows all. */
    fun filter(text: String) {
        val query = text.lowercase(Locale.getDefault())
        list = ArrayList(all.filter { (label(it) ?: "").lowercase(Locale.getDefault()).contains(query) })
        notifyDataSetChanged()
    }
}
