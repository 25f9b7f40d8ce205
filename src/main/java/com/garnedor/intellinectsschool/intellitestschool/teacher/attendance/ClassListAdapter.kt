/*
 * Binds each division of a class group to a row showing its class name and alias, and turns a row
 * tap into navigation. The tap branch depends on fromIntent: "Attendance" opens the attendance
 * screen with the division's ids plus the group name, group id and term details passed in by the
 * hosting activity, and anything else opens the teacher list with one pipe-joined descriptor.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.TeacherListctivity
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

public class ClassListAdapter(
    var classList: ArrayList<Divison>,
    var classGroupName: String?,
    var classGroupId: String?,
    var termdetails: TermsDetails?,
    var context: Context,
    val fromIntent: String?
) : RecyclerView.Adapter<ClassListAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_class_list, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_class_name).text= classList[position].className
        holder.itemView.findViewById<TextView>(R.id.tv_division_name).text= classList[position].classAliase



        holder.itemView.setOnClickListener(object : View.OnClickListener{

            override fun onClick(view: View) {

                // String?.equals is null-safe and case-sensitive, so a null or differently cased
                // source tag falls through to the teacher-list branch.
                if (fromIntent.equals("Attendance")){
                    val intent =Intent(context, AttendanceNewStudentActivity::class.java)
                    intent.putExtra("classId",classList[position].classId)
                    // Calling toString() on a null String? yields the text "null", so this extra
                    // is always a non-null string.
                    intent.putExtra("classDivisionId",classList[position].classDivisionId.toString())
                    intent.putExtra("classAliase",classList[position].classAliase.toString())
                    intent.putExtra("class",classList[position].className.toString())
                    intent.putExtra(CommonConstant.CLASS_GROUP_NAME, classGroupName)
                    intent.putExtra(CommonConstant.CLASS_GROUP_ID, classGroupId)
                    intent.putExtra(CommonConstant.TERM_LIST,termdetails);
                    context.startActivity(intent)
                }else{

                    var intent =Intent(context,TeacherListctivity::class.java)
                    intent.putExtra("from","Teacher Profile")
                    intent.putExtra("classDivisionId",getClassDivId(classList[position]))
                    context.startActivity(intent)

                }
            }

        })
    }

    // Pipe-separated division descriptor expected by the teacher list screen
    private fun getClassDivId(divclass: Divison): String {
        // Fields are joined in this order: division id, alias, group id, class name, group id, the
        // adapter's group name, then alias, and a null part appears as "null". For example, id
        // "12", alias "A", group "3", class "V" and name "Primary" give "12|A|3|V|3|Primary|A".
        return divclass.classDivisionId +"|"+divclass.classAliase +"|"+divclass.classGroupId+"|"+divclass.className+"|"+divclass.classGroupId+"|"+classGroupName+"|"+divclass.classAliase
    }

    override fun getItemCount(): Int {
        return classList.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
