/*
 * Builds and shows a modal, untitled picker dialog whose RecyclerView lists the receiver groups
 * through SMS_ReceiversTypeAdapter_Re. Call createDialog before using any field, because it
 * creates the Dialog, shows it and then looks up every view, so all view fields stay null until
 * then. An empty list hides the list and shows a message instead. More than ten entries show a
 * search box, and each edit in it filters the adapter.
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
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.ReceiverType

/**
 * Single-choice picker for receiver groups. The adapter reports each pick straight to
 * fragmentCompose.onPicked, so the dialog itself returns nothing.
 */
class SMS_ReceiverGroupDialog(var fragmentCompose: Fragment_Compose, var recTypelist: ArrayList<ReceiverType>, var communication_type: String) {
    var alertDialog: Dialog? = null
    var box_list: RecyclerView? = null
    var txt_heading: TextView? = null
    var btn_cancel: TextView? = null
    var checkbox_all: CheckBox? = null
    var inputSearch: EditText? = null
    var btn_ok: Button? = null
    var layout_search: LinearLayout? = null
    var txt_validation: TextView? = null
    var adapter: SMS_ReceiversTypeAdapter_Re? = null


    fun createDialog() {
        // The !! makes a null fragment context throw here, before any dialog exists.
        alertDialog = Dialog(fragmentCompose.context!!)
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog!!.setContentView(R.layout.layout_spinnerlist_recycler)
        val window = alertDialog!!.window!!
        window.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(R.drawable.dialog_background)
        alertDialog!!.setCanceledOnTouchOutside(false)
        alertDialog!!.show()
        box_list = alertDialog!!.findViewById(R.id.box_list)
        layout_search = alertDialog!!.findViewById(R.id.layout_search)
        txt_validation = alertDialog!!.findViewById(R.id.txt_validation)
        if (recTypelist != null) {
            if (recTypelist.size > 0) {
                txt_validation!!.visibility = View.GONE
                box_list!!.visibility = View.VISIBLE
            } else {
                txt_validation!!.setText("ReceiversType not Assign")
                txt_validation!!.visibility = View.VISIBLE
                box_list!!.visibility = View.GONE
            }
            // With 11 groups the search box is shown, and with 10 it stays hidden.
            if (recTypelist.size > 10) {
                layout_search!!.visibility = View.VISIBLE
            } else {
                layout_search!!.visibility = View.GONE
            }
        }
        txt_heading = alertDialog!!.findViewById(R.id.txt_heading)
        btn_cancel = alertDialog!!.findViewById(R.id.btn_cancel)
        checkbox_all = alertDialog!!.findViewById(R.id.checkbox_all)
        inputSearch = alertDialog!!.findViewById(R.id.inputSearch)
        btn_ok = alertDialog!!.findViewById(R.id.btn_ok)
        // INVISIBLE keeps the checkbox's space in the layout while offering no select-all, which
        // suits a single choice.
        checkbox_all!!.visibility = View.INVISIBLE
        box_list!!.layoutManager = LinearLayoutManager(fragmentCompose.context)
        txt_heading!!.text = "Select Receivers Group"
        // The adapter keeps this same list object as its visible list, so filtering clears and
        // refills recTypelist itself, while its full copy stays intact.
        adapter = SMS_ReceiversTypeAdapter_Re(fragmentCompose.context, recTypelist, fragmentCompose)
        box_list!!.adapter = adapter
        // OK only closes the dialog. The adapter already sent the pick when the row was ticked, so
        // closing keeps that choice.
        btn_ok!!.setOnClickListener { alertDialog!!.dismiss() }
        btn_cancel!!.setOnClickListener {
            alertDialog!!.dismiss()
            // Cancel resets the choice: it sends an empty value and passes the heading as the
            // text.
            fragmentCompose.onPicked("SMSReceiverGroupType","","Select Receivers Group")
        }
        inputSearch!!.addTextChangedListener(object: TextWatcher {
            // This runs on every keystroke. Filter always rebuilds from the adapter's full copy,
            // so deleting characters brings hidden rows back.
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                // When user changed the Text
                adapter!!.filter(cs.toString().toLowerCase())
                adapter!!.notifyDataSetChanged()

            }

            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {
            }
        })
    }


}
