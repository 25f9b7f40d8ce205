/*
 * Lists a student's journal counts, one row_journal_count row per category. A tap on a row
 * launches Journal_indetail. Each launch carries the student id from the constructor, plus the
 * tapped row's category id and name, so the detail screen knows both the student and the category
 * to show.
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
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.Journal_indetail
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.model.StudentByClassDiv_Model

/** A student's journal count per category; a tap opens that category's entries. */
class Journal_List_Adapter(
        private val journalCount: List<StudentByClassDiv_Model.JournalCount>,
        private val context: Context,
        private val garnedorId: String?
) : RecyclerView.Adapter<Journal_List_Adapter.CustomViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_journal_count, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = journalCount[position]
        holder.txt_category.text = item.category
        // The count is converted to text because TextView.setText(Int) would look the number up as
        // a string resource id.
        holder.txt_count.text = item.count.toString()
        // The listener is replaced on each bind, so a recycled row opens the category it now
        // shows.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, Journal_indetail::class.java)
            // These extra keys are what the launched screen receives. garnedorId may be null, and
            // it is then put as a null extra.
            intent.putExtra("GarnedorId", garnedorId)
            intent.putExtra("catId", item.catId)
            intent.putExtra("category", item.category)
            context.startActivity(intent)
        }
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txt_category: TextView = view.findViewById(R.id.txt_category)
        var txt_count: TextView = view.findViewById(R.id.txt_count)
    }

    override fun getItemCount() = journalCount.size
}
