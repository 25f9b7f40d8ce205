/*
 * Builds and shows a modal picker dialog of message types for the compose fragment, backed by
 * SMS_MessageTypeAdapter_Re. createDialog must run before anything else, because it creates the
 * dialog, shows it and then looks up the views, so every view field stays null until then. The
 * adapter reports a ticked item to fragmentCompose.onPicked itself. OK only closes the dialog,
 * while Cancel closes it and reports an empty value with the heading text. Typing in the search
 * box re-filters the adapter's list in place.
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
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SMS_MessageType

/**
 * Shows the message types as a single-choice list and reports the pick to fragmentCompose through
 * onPicked.
 */
class SMS_MessageDialog(
    var fragmentCompose: Fragment_Compose,
    var msglist: ArrayList<SMS_MessageType>,
    var communication_type: String
) {
    var alertDialog: Dialog? = null
    var box_list: RecyclerView? = null
    var txt_heading: TextView? = null
    var btn_cancel: TextView? = null
    var checkbox_all: CheckBox? = null
    var inputSearch: EditText? = null
    var btn_ok: Button? = null
    var layout_search: LinearLayout? = null

    var adapter: SMS_MessageTypeAdapter_Re? = null
    var txt_validation: TextView? = null

    fun createDialog() {

        // fragmentCompose.context must be non-null here, so the fragment has to be attached when
        // createDialog is called, or this throws.
        alertDialog = Dialog(fragmentCompose.context!!)
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog!!.setContentView(R.layout.layout_spinnerlist_recycler)
        val window: Window? = alertDialog!!.getWindow()
        window!!.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(R.drawable.dialog_background)
        // Taps outside the window do not close it, so it closes through the buttons or a back
        // press.
        alertDialog!!.setCanceledOnTouchOutside(false)
        alertDialog!!.show()
        box_list = alertDialog!!.findViewById(R.id.box_list)
        layout_search = alertDialog!!.findViewById(R.id.layout_search)
        txt_validation = alertDialog!!.findViewById(R.id.txt_validation)



        if (msglist != null) {
            // An empty list hides the recycler and shows a text message in txt_validation instead.
            if (msglist.size > 0) {
                txt_validation!!.visibility = View.GONE
                box_list!!.visibility = View.VISIBLE
            } else {
                txt_validation!!.text = "MessageType not Assign"
                txt_validation!!.visibility = View.VISIBLE
                box_list!!.visibility = View.GONE
            }

            // The search box appears only above ten items: 11 items show it, while 10 hide it.
            if (msglist.size > 10)
                layout_search!!.visibility = View.VISIBLE
            else
                layout_search!!.visibility = View.GONE
        }


        txt_heading = alertDialog!!.findViewById(R.id.txt_heading)
        btn_cancel = alertDialog!!.findViewById(R.id.btn_cancel)
        checkbox_all = alertDialog!!.findViewById(R.id.checkbox_all)
        inputSearch = alertDialog!!.findViewById(R.id.inputSearch)
        btn_ok = alertDialog!!.findViewById(R.id.btn_ok)


        // Select-all does not apply to this single-choice list, so its checkbox is hidden but
        // still keeps its space in the layout.
        checkbox_all!!.visibility = View.INVISIBLE
        box_list!!.layoutManager = LinearLayoutManager(fragmentCompose.context)

        txt_heading!!.text = "Select MessageType"


        // The adapter receives msglist itself, not a copy, and its filter empties and refills that
        // same ArrayList, so searching also changes msglist as the caller sees it.
        adapter =
            SMS_MessageTypeAdapter_Re(
                fragmentCompose.context,
                msglist, fragmentCompose
            )

        box_list!!.adapter = adapter


        // OK only closes the dialog, because the choice was already reported to the fragment when
        // the row was ticked.
        btn_ok!!.setOnClickListener {
            alertDialog!!.dismiss()
        }

        btn_cancel!!.setOnClickListener {
            alertDialog!!.dismiss()
            // Cancel reports an empty value with the heading text as the label, whether or not a
            // row was ticked before.
            fragmentCompose.onPicked("SMSMessageType", "", "Select MessageType")
        }

        inputSearch!!.addTextChangedListener(object : TextWatcher {

            // On each keystroke the whole box text is lower-cased and filtered again from the
            // adapter's full copy, so deleting characters widens the list again.
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                // When user changed the Text
                adapter!!.filter(cs.toString().toLowerCase())
                adapter!!.notifyDataSetChanged()
            }

            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}

            override fun afterTextChanged(arg0: Editable) {}

        })

    }
}
