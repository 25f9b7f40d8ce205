/*
 * Shows the compose screen's class picker as a dialog, with one check-box row per class. Each tick
 * goes through CheckListAdapter, which reports the ticked class ids and names to the fragment
 * under "class" at once. So OK only dismisses, while Cancel reports an empty choice. A search box
 * filters the rows of long lists, and a select-all box ticks every class in one report.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.Classes

/** Class picker of the compose screen: ticked classes go to the fragment under "class" as class ids. */
class ClassDialog(var fragmentCompose: Fragment_Compose, var classesList: ArrayList<Classes>, var communication_type: String) {
    fun createDialog() {
        // A new dialog and adapter are built on each call, so rows open unticked even when the
        // fragment still holds an earlier choice.
        val dialog = Dialog(fragmentCompose.context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_spinnerlist_recycler)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawableResource(R.drawable.dialog_background)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val boxList = dialog.findViewById<RecyclerView>(R.id.box_list)
        val txtValidation = dialog.findViewById<TextView>(R.id.txt_validation)
        val checkboxAll = dialog.findViewById<CheckBox>(R.id.checkbox_all)
        // An empty list swaps the rows for the "Classes not Assign" text; the buttons and
        // select-all box are still wired up below.
        if (classesList.isEmpty()) {
            txtValidation.text = "Classes not Assign"
            txtValidation.visibility = View.VISIBLE
            boxList.visibility = View.GONE
        } else {
            txtValidation.visibility = View.GONE
        }
        // Search is offered only above ten classes; eleven classes show the box, and ten hide it.
        dialog.findViewById<View>(R.id.layout_search).visibility = if (classesList.size > 10) View.VISIBLE else View.GONE
        dialog.findViewById<TextView>(R.id.txt_heading).text = "Select Class"
        // Labels come from className and reported values from classId, with several ticks allowed.
        val adapter = CheckListAdapter(fragmentCompose.context, classesList, fragmentCompose, "class", false, { it.className }, { it.classId })
        boxList.layoutManager = LinearLayoutManager(fragmentCompose.context)
        boxList.adapter = adapter
        // Select-all is shown only for the four known type codes; INVISIBLE rather than GONE keeps
        // its space in the layout.
        if (communication_type in listOf("1", "2", "3", "4")) {
            checkboxAll.visibility = View.VISIBLE
            checkboxAll.setOnCheckedChangeListener { _, checked -> adapter.checkAll(checked) }
        } else {
            checkboxAll.visibility = View.INVISIBLE
        }
        // Every tick has already been reported, so OK only closes the dialog.
        dialog.findViewById<Button>(R.id.btn_ok).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
            // The empty value makes the fragment clear the division choice and skip the division
            // fetch, and the label resets to the picker's prompt.
            fragmentCompose.onPicked("class", "", "Select Class")
        }
        dialog.findViewById<EditText>(R.id.inputSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Refilters on every keystroke with a case-insensitive substring match; select-all
            // still ticks every class, including the filtered-out ones.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = adapter.filter(s.toString())
            override fun afterTextChanged(s: Editable) {}
        })
    }
}
