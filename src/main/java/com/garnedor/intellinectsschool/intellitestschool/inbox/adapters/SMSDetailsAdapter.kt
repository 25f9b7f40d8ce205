/*
 * Shows SMS recipients in a RecyclerView, one row per DataSMS entry with a row number, the
 * receiver's name and the mobile number. The list is fixed at construction, so the item count is
 * its size and each row is bound straight from it by position.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.DataSMS

class SMSDetailsAdapter(
    private val messageList: List<DataSMS>, private val context: Context,
    var hmcType: String
) :
    RecyclerView.Adapter<SMSDetailsAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused each time the holder is rebound to
         * another position.
         */
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tvDescription: TextView = itemView.findViewById(R.id.tvDescription)

    }

    var fragment_parent: LinearLayout? = null
        private set

    override fun getItemCount(): Int {
        return messageList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so layout params resolve.
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.new_sms_table_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvDescription.text = messageList[position].message_mobile_no
        // Row numbers are 1-based: position 0 shows "1", and position 4 shows "5".
        holder.tv_title.text = (position + 1).toString()
        holder.tv_name.text=messageList[position].receiverName
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
    }


}
