/*
 * Builds and shows a modal subject picker for Fragment_Compose, listing subjectLists in a
 * RecyclerView through SubjectListAdapter_Re. createDialog must run before any view field is used,
 * because every field stays null until it assigns them. The list size decides whether an
 * empty-state message and a search box are shown. For communication types "1" to "4", a select-all
 * checkbox pushes its state to every adapter row. Search text is passed to the adapter's filter.
 * Cancel reports an empty subject back to the fragment through onPicked.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SubjectList

class SubjectDialog(
    var fragmentCompose: Fragment_Compose,
    var subjectLists: ArrayList<SubjectList>,
    communication_type: String
) {
    var alertDialog: Dialog? = null
    var btn_ok: Button? = null
    var btn_cancel: TextView? = null
    var checkbox_all: CheckBox? = null
    var box_list: RecyclerView? = null
    var search: EditText? = null
    var txt_heading: TextView? = null
    var layout_search: LinearLayout? = null
    var txt_validation: TextView? = null
    var adapter: SubjectListAdapter_Re? = null
    /**
     * Starts as "" but the init block always replaces it with the constructor argument, so it is
     * non-null when createDialog reads it.
     */
    var communication_type: String? = ""

    init {
        this.communication_type = communication_type
    }


    fun createDialog() {
        // Throws if the fragment has no context, for example when it is detached.
        alertDialog = Dialog(fragmentCompose.context!!)
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog!!.setContentView(R.layout.layout_spinnerlist_recycler)
        val window = alertDialog!!.window
        window!!.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(R.drawable.dialog_background)
        alertDialog!!.setCanceledOnTouchOutside(false)
        alertDialog!!.show()
        // These lookups run after show(), on the content view set above.
        box_list = alertDialog!!.findViewById<View>(R.id.box_list) as RecyclerView
        layout_search = alertDialog!!.findViewById<View>(R.id.layout_search) as LinearLayout
        txt_validation = alertDialog!!.findViewById<View>(R.id.txt_validation) as TextView
        if (subjectLists != null) {
            // With zero subjects, the list is hidden and the "Subjects not Assign" message is
            // shown in its place.
            if (subjectLists.size > 0) {
                txt_validation!!.visibility = View.GONE
                box_list!!.visibility = View.VISIBLE
            } else {
                txt_validation!!.text = "Subjects not Assign"
                txt_validation!!.visibility = View.VISIBLE
                box_list!!.visibility = View.GONE
            }

            // The search row appears only above ten items, so 11 subjects show it and 10 hide it.
            if (subjectLists.size > 10) {
                layout_search!!.visibility = View.VISIBLE
            } else {
                layout_search!!.visibility = View.GONE
            }
        }


        txt_heading = alertDialog!!.findViewById<View>(R.id.txt_heading) as TextView
        btn_cancel = alertDialog!!.findViewById<View>(R.id.btn_cancel) as TextView
        checkbox_all = alertDialog!!.findViewById<View>(R.id.checkbox_all) as CheckBox
        search = alertDialog!!.findViewById<View>(R.id.inputSearch) as EditText
        btn_ok = alertDialog!!.findViewById<View>(R.id.btn_ok) as Button
        box_list!!.layoutManager = LinearLayoutManager(fragmentCompose.context)
        txt_heading!!.text = "Select Subject"
        adapter =
            SubjectListAdapter_Re(
                fragmentCompose.context,
                subjectLists,
                fragmentCompose,
                communication_type!!
            )
        box_list!!.adapter = adapter

        // For these four types the checkbox is INVISIBLE, so it keeps its layout space, and it
        // gets a listener. Other types leave the checkbox as the layout defines it, with no
        // listener.
        if (communication_type == "1" || communication_type == "2" || communication_type == "3" || communication_type == "4") {
            checkbox_all!!.visibility = View.INVISIBLE
            checkbox_all!!.setOnCheckedChangeListener { buttonView, isChecked ->
                if (checkbox_all!!.isChecked) {
                    for (j in subjectLists.indices) {
                        adapter!!.checkCheckBox(j, true, isChecked, "DESELECT ALL")
                    }
                } else {
                    for (j in subjectLists.indices) {
                        adapter!!.checkCheckBox(j, false, isChecked, "SELECT ALL")
                    }
                }
            }
        }
        // OK only closes the dialog and does not call onPicked.
        btn_ok!!.setOnClickListener { alertDialog!!.dismiss() }
        btn_cancel!!.setOnClickListener {
            alertDialog!!.dismiss()
            // Cancel sends an empty value with the "Select subject" label, which resets the
            // fragment's subject choice.
            fragmentCompose.onPicked("subject", "", "Select subject")
        }
        search!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
            override fun afterTextChanged(arg0: Editable) {}
            // Each keystroke filters the adapter by the full current text and then refreshes the
            // whole list.
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                adapter!!.filter(cs.toString())
                adapter!!.notifyDataSetChanged()
            }
        })

    }

}
