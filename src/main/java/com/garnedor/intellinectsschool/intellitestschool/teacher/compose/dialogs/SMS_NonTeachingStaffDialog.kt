/*
 * Shows a modal list of non-teaching staff for the compose screen and lets the user tick entries.
 * createDialog builds the dialog from a layout, hides or shows the list, search box and select-all
 * checkbox based on the list size and communication type, then hands the rows to
 * SMS_NonTeachingStaffAdapter_Re. Select-all, search text and the two buttons all act through that
 * adapter or back on the hosting Fragment_Compose.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.NonTeachersList

class SMS_NonTeachingStaffDialog {
    var fragmentCompose: Fragment_Compose
    var staffList: ArrayList<NonTeachersList>
    var communication_type: String
    var alertDialog: Dialog? = null
    var txt_heading: TextView? = null
    var checkbox_all: CheckBox? = null
    var btn_cancel: TextView? = null
    var btn_ok: Button? = null
    var box_list: RecyclerView? = null
    var inputSearch: EditText? = null
    var txt_validation: TextView? = null
    var layout_search: LinearLayout? = null
    /**
     * Stays null until createDialog runs; every listener set up there dereferences it with !!, so
     * they can only fire after it is assigned.
     */
    var adapter: SMS_NonTeachingStaffAdapter_Re? = null

    /**
     * Stores the list by reference, so the adapter built later works on the same ArrayList the
     * caller passed in.
     */
    constructor(fragmentCompose: Fragment_Compose, staffList: ArrayList<NonTeachersList>, communication_type: String) {
        this.fragmentCompose = fragmentCompose
        this.staffList = staffList
        this.communication_type = communication_type
    }

    @SuppressLint("WrongConstant")
    fun createDialog() {
        // Throws if the fragment has no context, so this must be called while Fragment_Compose is
        // attached.
        alertDialog = Dialog(fragmentCompose.context!!)
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog!!.setContentView(R.layout.layout_spinnerlist_recycler)
        val window = alertDialog!!.window
        window!!.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(R.drawable.dialog_background)
        // Taps outside the dialog do not close it, so only the two buttons dismiss it.
        alertDialog!!.setCanceledOnTouchOutside(false)
        alertDialog!!.show()
        // The views exist once setContentView has run, so looking them up after show() still finds
        // them.
        box_list = alertDialog!!.findViewById(R.id.box_list)
        layout_search = alertDialog!!.findViewById(R.id.layout_search)
        txt_validation = alertDialog!!.findViewById(R.id.txt_validation)
        // An empty list hides the RecyclerView and shows the validation text instead; a list of
        // one or more shows the rows.
        if (staffList.size > 0) {
            txt_validation!!.visibility = View.GONE
            box_list!!.visibility = View.VISIBLE
        } else {
            txt_validation!!.text = "Teachers not Assign"
            txt_validation!!.visibility = View.VISIBLE
            box_list!!.visibility = View.GONE
        }
        // The search box is only shown for lists longer than ten entries
        if (staffList.size > 10) {
            layout_search!!.visibility = View.VISIBLE
        } else {
            layout_search!!.visibility = View.GONE
        }
        txt_heading = alertDialog!!.findViewById(R.id.txt_heading)
        btn_cancel = alertDialog!!.findViewById(R.id.btn_cancel)
        checkbox_all = alertDialog!!.findViewById(R.id.checkbox_all)
        inputSearch = alertDialog!!.findViewById(R.id.inputSearch)
        btn_ok = alertDialog!!.findViewById(R.id.btn_ok)
        box_list!!.layoutManager = LinearLayoutManager(fragmentCompose.context)
        txt_heading!!.text = "Select NonTeachingStaff"
        adapter = SMS_NonTeachingStaffAdapter_Re(
            fragmentCompose.context,
            staffList,
            fragmentCompose,
            communication_type
        )
        box_list!!.adapter = adapter
        // The select-all checkbox is made visible only for these four type codes; for any other
        // value it keeps whatever visibility the layout gives it and gets no listener.
        if (communication_type == "1" || communication_type == "2" || communication_type == "3" || communication_type == "4") {
            checkbox_all!!.visibility = View.VISIBLE
            checkbox_all!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Reads the checkbox state again rather than relying on isChecked, though both
                    // describe the same toggle; the label passed is the opposite action to the one
                    // just taken.
                    if (checkbox_all!!.isChecked) {
                        // Loops over every index of staffList, not just the rows left after a search
                        // filter.
                        for (i in staffList.indices) adapter!!.checkCheckBox(
                            i,
                            true,
                            isChecked,
                            "DESELECT ALL"
                        )
                    } else {
                        for (i in staffList.indices) adapter!!.checkCheckBox(
                            i,
                            false,
                            isChecked,
                            "SELECT ALL"
                        )
                    }
                }
            })
        }
        // OK only closes the dialog and reports nothing to the fragment.
        btn_ok!!.setOnClickListener { alertDialog!!.dismiss() }
        btn_cancel!!.setOnClickListener {
            alertDialog!!.dismiss()
            // Cancel reports an empty value under the "SMSNonTeachingStaff" key, so the fragment
            // receives an empty selection.
            fragmentCompose.onPicked("SMSNonTeachingStaff", "", "Select NonTeachingStaff")
        }
        inputSearch!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                // The query is lowercased before filtering, and the list is redrawn on every
                // keystroke.
                adapter!!.filter(cs.toString().toLowerCase())
                adapter!!.notifyDataSetChanged()
            }

            override fun afterTextChanged(arg0: Editable) {}
        })
    }
}
