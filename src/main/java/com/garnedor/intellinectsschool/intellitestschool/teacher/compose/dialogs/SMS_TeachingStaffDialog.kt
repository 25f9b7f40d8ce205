/*
 * Builds and shows a centered dialog for picking teaching staff from staffList for one
 * communication type. createDialog inflates the layout, looks up its views into the fields, and
 * hands the list to SMS_TeachingStaffAdapter_Re, which holds the per-row check state. The
 * select-all box and the search box only forward to the adapter. OK closes the dialog. Cancel
 * closes it and reports an empty pick to the fragment.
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
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.TeachersList

/**
 * Builds a dialog that lists staffList through SMS_TeachingStaffAdapter_Re; the adapter gets the
 * same list instance and the fragment.
 */
class SMS_TeachingStaffDialog(
    var fragmentCompose: Fragment_Compose,
    var staffList: ArrayList<TeachersList>,
    var communication_type : String
) {
    /**
     * Each field stays null until createDialog assigns it, so nothing else may touch them before
     * that call.
     */
    var alertDialog: Dialog? = null
    var box_list: RecyclerView? = null
    var layout_search: LinearLayout? = null
    var txt_validation: TextView? = null
    var txt_heading: TextView? = null
    var btn_cancel: TextView? = null
    var inputSearch: EditText? = null
    var btn_ok: Button? = null
    var checkbox_all: CheckBox? = null
    var adapter: SMS_TeachingStaffAdapter_Re? = null


    fun createDialog() {
        // The !! throws if the fragment has no context, for example when it is not attached.
        alertDialog = Dialog(fragmentCompose.context!!)
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog!!.setContentView(R.layout.layout_spinnerlist_recycler)
        val window: Window = alertDialog!!.window!!
        window.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(R.drawable.dialog_background)
        // Touching outside does not close the dialog, so the user closes it with OK or Cancel.
        // Back still cancels, and in that case onPicked is not called.
        alertDialog!!.setCanceledOnTouchOutside(false)
        alertDialog!!.show()
        box_list = alertDialog!!.findViewById<View>(R.id.box_list) as RecyclerView
        layout_search = alertDialog!!.findViewById<View>(R.id.layout_search) as LinearLayout
        txt_validation = alertDialog!!.findViewById<View>(R.id.txt_validation) as TextView
        if (staffList != null) {
            // An empty list hides the RecyclerView and shows the "Teachers not Assign" text in its
            // place.
            if (staffList.size > 0) {
                txt_validation!!.visibility = View.GONE
                box_list!!.visibility = View.VISIBLE
            } else {
                txt_validation!!.text = "Teachers not Assign"
                txt_validation!!.visibility = View.VISIBLE
                box_list!!.visibility = View.GONE
            }
            // The search row appears only above ten entries: 11 teachers show it, while exactly 10
            // keep it hidden.
            if (staffList.size > 10) {
                layout_search!!.visibility = View.VISIBLE
            } else {
                layout_search!!.visibility = View.GONE
            }
        }
        txt_heading = alertDialog!!.findViewById<View>(R.id.txt_heading) as TextView
        btn_cancel = alertDialog!!.findViewById<View>(R.id.btn_cancel) as TextView
        checkbox_all = alertDialog!!.findViewById<View>(R.id.checkbox_all) as CheckBox
        inputSearch = alertDialog!!.findViewById<View>(R.id.inputSearch) as EditText
        btn_ok = alertDialog!!.findViewById<View>(R.id.btn_ok) as Button
        box_list!!.layoutManager = LinearLayoutManager(fragmentCompose.context)
        txt_heading!!.text = "Select TeachingStaff"
        adapter =
            SMS_TeachingStaffAdapter_Re(fragmentCompose.context, staffList, fragmentCompose,communication_type)
        box_list!!.adapter = adapter

        // "Select all" is offered only for communication types 1 to 4
        if (communication_type == "1"||communication_type == "2"||communication_type == "3"||communication_type == "4") {
            checkbox_all!!.visibility = View.VISIBLE
            // Both branches walk every index of staffList and pass the new state together with the
            // label the box should show next.
            checkbox_all!!.setOnCheckedChangeListener { buttonView, isChecked ->
                if (checkbox_all!!.isChecked) {
                    for (i in staffList.indices) {
                        adapter!!.checkCheckBox(i, true, isChecked, "DESELECT ALL")
                    }
                } else {
                    for (i in staffList.indices) {
                        adapter!!.checkCheckBox(i, false, isChecked, "SELECT ALL")
                    }
                }
            }
        }



        // OK only dismisses the dialog and calls nothing on the fragment here.
        btn_ok!!.setOnClickListener { alertDialog!!.dismiss() }
        // Cancel dismisses first, then calls onPicked with the key "SMSTeachingStaff", an empty
        // value and the heading text.
        btn_cancel!!.setOnClickListener {
            alertDialog!!.dismiss()
            fragmentCompose.onPicked("SMSTeachingStaff", "", "Select TeachingStaff")
        }
        inputSearch!!.addTextChangedListener(object : TextWatcher {
            // Each change lowercases the whole field with the default locale, so typing "Ra"
            // passes "ra" to adapter.filter. notifyDataSetChanged then redraws every row against
            // the filtered result.
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                adapter!!.filter(cs.toString().toLowerCase())
                adapter!!.notifyDataSetChanged()
            }

            // The other two TextWatcher callbacks have nothing to do, because all filtering
            // happens in onTextChanged.
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
            override fun afterTextChanged(arg0: Editable) {}
        })
    }
}
