/*
 * Shows one row per student with name, photo and a coloured status badge, and lets the teacher
 * change each student's attendance mark in place. Binding fills a missing mark with "P" and picks
 * the badge drawable from the code. Tapping a row opens its panel of six status buttons, after
 * closing the panels of the other rows on screen. Each button writes its code straight into the
 * bound AttendanceData, repaints the badge and closes the panel, so the list from getList carries
 * the teacher's edits.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

/**
 * userlist is both what is shown and what the buttons edit; rvStudentList is used only to reach
 * the rows currently laid out so their panels can be closed.
 */
class AttendaceStudentListAdapterNew(var userlist: ArrayList<AttendanceData>, var context: Context, var rvStudentList:RecyclerView)
    : RecyclerView.Adapter<AttendaceStudentListAdapterNew.FruitHolder>() {
 var isselected = false
    var str_name: String? = null
    private val mSelectedItemsIds = ArrayList<AttendanceData>()
    var register = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FruitHolder {
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.row_attendance_student_list, parent, false)
        return FruitHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: FruitHolder, position: Int) {
        // This is the same object held in userlist, and the button listeners below capture it, so
        // every tap edits the list item itself.
        var student: AttendanceData = userlist.get(position)
        holder.tvStudentList.text = student.name
        // A recycled row starts with its status panel closed.
        holder.layout_attendance.visibility = View.GONE

        // Students without a mark default to present
        if(student.attendance==null || student.attendance!!.isEmpty()) {
            // Because this writes into the data item, every row that has been bound reports "P"
            // through getList even if no button was pressed for it.
            student.attendance="P"
        }
        // Each code here matches the drawable its button sets below, so a row rebound after
        // scrolling shows the same badge the tap produced.
        if(student.attendance.equals("P"))
        {
            holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.present)
        }
       else if(student.attendance.equals("A"))
        {
            holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.absent)
        }
        else if(student.attendance.equals("HD"))
        {
            holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.half_day)
        }
        else if(student.attendance.equals("S"))
        {
            holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.sick_leave)
        }
        else if(student.attendance.equals("O"))
        {
            holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.other)
        }
        else if(student.attendance.equals("E"))
        {
            holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.extra_curriculum)
        }

        // Picasso loads the photo asynchronously, showing profile_pic until the image arrives.
        Picasso.with(context).load(userlist[position].student_photo).placeholder(R.drawable.profile_pic).into(holder.itemView.findViewById<CircleImageView>(R.id.img_menu_icon))

       holder.itemView.setOnClickListener(object  :View.OnClickListener{
           override fun onClick(p0: View?) {
               // A second tap on an open row just closes it.
               if(holder.layout_attendance.visibility.equals(View.VISIBLE))
               {
                   holder.layout_attendance.visibility=View.GONE
               }
               else
               {  // Collapse the options of every visible row before expanding this one
                   // Only children currently laid out are visited; rows scrolled off screen are
                   // closed when they are bound again.
                   for (i in 0..rvStudentList.childCount-1) {
                   val holders = rvStudentList.getChildViewHolder(rvStudentList.getChildAt(i))
                   holders.itemView.findViewById<View>(R.id.layout_attendance).visibility=View.GONE
               }
                   holder.layout_attendance.visibility=View.VISIBLE
               }
           }
       })
        // Every status button follows this pattern: store the code, set the matching badge, close
        // the panel. For example, button_SL stores "S" and sets sick_leave.
        holder.button_A.setOnClickListener(object  :View.OnClickListener{
            override fun onClick(p0: View?) {
                student.attendance="A"

            holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.absent)
                holder.layout_attendance.visibility=View.GONE
            }
        })
        // "HD" pairs with the half_day drawable, matching the bind-time check.
        holder.button_HD.setOnClickListener(object  :View.OnClickListener{
            override fun onClick(p0: View?) {
                student.attendance="HD"
                holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.half_day)
                holder.layout_attendance.visibility=View.GONE
            }
        })
        // "O" pairs with the other drawable.
        holder.button_O.setOnClickListener(object  :View.OnClickListener{
            override fun onClick(p0: View?) {
                student.attendance="O"
                holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.other)
                holder.layout_attendance.visibility=View.GONE
            }
        })
        // Lets the teacher return a student to present after another mark was chosen.
        holder.button_P.setOnClickListener(object  :View.OnClickListener{
            override fun onClick(p0: View?) {
                student.attendance="P"
                holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.present)
                holder.layout_attendance.visibility=View.GONE
            }
        })
        // The button is named SL but the stored code is "S", which is what the bind-time check
        // compares against.
        holder.button_SL.setOnClickListener(object  :View.OnClickListener{
            override fun onClick(p0: View?) {
                student.attendance="S"
                holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.sick_leave)
                holder.layout_attendance.visibility=View.GONE
            }
        })
        // "E" pairs with the extra_curriculum drawable.
        holder.button_E.setOnClickListener(object  :View.OnClickListener{
            override fun onClick(p0: View?) {
                student.attendance="E"
                holder.itemView.findViewById<TextView>(R.id.tvCode).background=ContextCompat.getDrawable(context,R.drawable.extra_curriculum)
                holder.layout_attendance.visibility=View.GONE
            }
        })
    }

    /**
     * One row per entry in userlist; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return userlist.size
    }

    /**
     * Returns userlist itself, not a copy, so it holds the marks set by taps and the "P" defaults
     * applied during binding.
     */
    fun getList():List<AttendanceData>
    {
        return userlist
    }
    /**
     * Looks up each row view once when the holder is created; the casts throw if
     * row_attendance_student_list lacks one of these ids.
     */
    class FruitHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvCode: TextView
        var tvStudentList: TextView
        var img_menu_icon: CircleImageView
        var layout_attendance:LinearLayout


        var button_A:Button
        var button_HD:Button
        var button_O:Button
        var button_P:Button
        var button_SL:Button
        var button_E:Button

        init {
            tvCode = v.findViewById<View>(R.id.tvCode) as TextView
            tvStudentList = v.findViewById<View>(R.id.tvStudentList) as TextView
            img_menu_icon = v.findViewById<View>(R.id.img_menu_icon) as CircleImageView
            layout_attendance = v.findViewById<View>(R.id.layout_attendance) as LinearLayout


            button_A = v.findViewById<View>(R.id.button_A) as Button
            button_HD = v.findViewById<View>(R.id.button_HD) as Button
            button_O= v.findViewById<View>(R.id.button_O) as Button
            button_P = v.findViewById<View>(R.id.button_P) as Button
            button_SL  = v.findViewById<View>(R.id.button_SL) as Button
            button_E = v.findViewById<View>(R.id.button_E) as Button
        }
    }

}
