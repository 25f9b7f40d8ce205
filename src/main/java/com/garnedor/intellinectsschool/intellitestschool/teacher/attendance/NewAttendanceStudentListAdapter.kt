/*
 * Shows a list of AttendanceData rows in a RecyclerView, each with the student's name, a coloured
 * badge for the attendance code and a photo. onCreateViewHolder inflates
 * row_attendance_student_list and wraps it in a FruitHolder. onBindViewHolder then fills that row
 * from userlist at the given position. The list passed to the constructor is the same object that
 * is stored, counted and returned by getList, so any edits to it appear only after the adapter is
 * notified.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

class NewAttendanceStudentListAdapter(
    userlist: ArrayList<AttendanceData>,
    context: Context,
    rvStudentList: RecyclerView
) : RecyclerView.Adapter<NewAttendanceStudentListAdapter.FruitHolder>() {

    /**
     * Holds the rows to display. It is replaced in init by the constructor's list reference, not a
     * copy, so the caller and the adapter share one list.
     */
    var userlist = ArrayList<AttendanceData>()
    private val mSelectedItemsIds = ArrayList<AttendanceData>()
    var context: Context = context

    var str_name: String? = null
    var isselected: Boolean = false
    var register: Boolean = false
    var rvStudentList: RecyclerView = rvStudentList



    init {
        this.userlist = userlist

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.row_attendance_student_list, parent, false)
        return FruitHolder(v)
    }

    /**
     * Rows are recycled, so every branch below sets the badge background, including null for an
     * unmatched code. Otherwise a reused row would keep the previous student's badge.
     */
    override fun onBindViewHolder(holder: FruitHolder, position: Int) {

        // RecyclerView passes only positions below getItemCount, so this index stays inside
        // userlist.
        val student = userlist[position]
        holder.tvStudentList.text = student.name

        // Each attendance code picks the badge drawable for tvCode; any other code clears it.
        if (student.attendance.equals("P")){
            holder.itemView.findViewById<TextView>(R.id.tvCode).background = ContextCompat.getDrawable(context,R.drawable.present)

        }else if (student.attendance.equals("A")){
            holder.itemView.findViewById<TextView>(R.id.tvCode).background = ContextCompat.getDrawable(context,R.drawable.absent)
        }else if (student.attendance.equals("HD")){
            holder.itemView.findViewById<TextView>(R.id.tvCode).background = ContextCompat.getDrawable(context,R.drawable.half_day)

        }else if (student.attendance.equals("S")){
            holder.itemView.findViewById<TextView>(R.id.tvCode).background = ContextCompat.getDrawable(context,R.drawable.sick_leave)
        }else if (student.attendance.equals("O")){
            holder.itemView.findViewById<TextView>(R.id.tvCode).background = ContextCompat.getDrawable(context,R.drawable.other)

        }else if (student.attendance.equals("E")){
            holder.itemView.findViewById<TextView>(R.id.tvCode).background = ContextCompat.getDrawable(context,R.drawable.extra_curriculum)
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvCode).background = null
        }
        // The profile_pic drawable shows until the student's photo loads into this row's round
        // image view.
        Picasso.with(context).load(userlist.get(position).student_photo).placeholder(R.drawable.profile_pic).into(holder.itemView.findViewById(R.id.img_menu_icon) as CircleImageView)
    }

    /**
     * The count is read live from userlist, so adding or removing rows without notifying the
     * adapter leaves the shown rows out of step.
     */
    override fun getItemCount(): Int = userlist.size


    class FruitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCode: TextView = itemView.findViewById<View>(com.garnedor.intellinectsschool.shardamandir.R.id.tvCode) as TextView
        var tvStudentList: TextView = itemView.findViewById<View>(R.id.tvStudentList) as TextView
        var img_menu_icon: CircleImageView =  itemView.findViewById<View>(com.garnedor.intellinectsschool.shardamandir.R.id.img_menu_icon) as CircleImageView

    }
    /**
     * Returns the adapter's own list, not a copy, typed as read-only List.
     */
    fun getList(): List<AttendanceData> = userlist

}
