/*
 * Shows journal entries in a RecyclerView, one row_journal_detail row per entry. Each row takes
 * its background from the entry's back_color, which Gson never fills, so colours have to be set on
 * the entries before they reach this adapter. The attachment link appears only when the entry has
 * one, and a tap hands that address to whichever activity handles ACTION_VIEW.
 */
package com.garnedor.intellinectsschool.intellitestschool.journal_entry.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.model.StudentByClassDiv_Model

/** The journal entries of one category, each on its assigned colour; a tap on "Attachment" opens the file. */
class Journal_Detail_Adapter(
        private val entries: List<StudentByClassDiv_Model.StudentJournalDetails>,
        private val context: Context
) : RecyclerView.Adapter<Journal_Detail_Adapter.CustomViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_journal_detail, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val entry = entries[position]
        // This is set on every bind because a recycled row still carries the colour of the entry
        // it showed before.
        holder.itemView.setBackgroundColor(entry.back_color)
        holder.txt_journal_date.text = entry.dateVal
        holder.txt_journal_message.text = entry.message
        holder.txt_teacher_name.text = entry.teacherName
        val attachment = entry.attachment
        // Both branches are written on each bind so a recycled row never keeps a link from an
        // earlier entry. GONE also removes the space the link would take.
        holder.txt_journal_attachment.visibility = if (attachment.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.txt_journal_attachment.setOnClickListener {
            // Uri.parse keeps the text as given, and the system chooses the app that handles an
            // address of that kind.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(attachment)))
        }
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txt_journal_date: TextView = view.findViewById(R.id.txt_journal_date)
        var txt_journal_message: TextView = view.findViewById(R.id.txt_journal_message)
        var txt_teacher_name: TextView = view.findViewById(R.id.txt_teacher_name)
        var txt_journal_attachment: TextView = view.findViewById(R.id.txt_journal_attachment)
    }

    override fun getItemCount() = entries.size
}
