/*
 * Shows a modal student picker for the compose fragment. createDialog builds the dialog, binds a
 * RecyclerView to StudentListAdapter_Re over the given list, and wires the select-all, search, OK
 * and cancel controls. The adapter holds the per-student checked state, and this class only
 * forwards select-all and filter requests to it. Every view field stays null until createDialog
 * runs, so it must be called before anything else here touches them.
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
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.StudentList

class StudentDialog(
    fragmentCompose: Fragment_Compose, studentLists: ArrayList<StudentList>,
    communication_type: String
) {
    var fragmentCompose: Fragment_Compose
    var studentLists: ArrayList<StudentList>
    /**
     * Null until createDialog assigns it; the checkbox and search listeners dereference it with
     * !!, which is safe only because they are attached after that assignment.
     */
    var adapter: StudentListAdapter_Re? = null
    var txt_heading: TextView? = null
    var alertDialog: Dialog? = null
    var btn_ok: Button? = null
    var btn_cancel: TextView? = null
    var rtn1: Int = 0
    var checkbox_all: CheckBox? = null
    var box_list: RecyclerView? = null
    var txt_validation: TextView? = null
    var layout_search: LinearLayout? = null
    var search: EditText? = null
    var communication_type: String = ""

    /**
     * Copies the constructor arguments into the same-named properties that createDialog reads.
     */
    init {
        this.fragmentCompose = fragmentCompose
        this.studentLists = studentLists
        this.communication_type = communication_type
    }

    fun createDialog() {
        // The !! on the fragment's context throws if the fragment is not attached when
        // createDialog is called.
        alertDialog = Dialog(fragmentCompose.context!!)
        alertDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog?.setContentView(R.layout.layout_spinnerlist_recycler)
        val window = alertDialog!!.window!!
        window.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(R.drawable.dialog_background)
        alertDialog?.setCanceledOnTouchOutside(false)
        alertDialog?.show()
        box_list = alertDialog?.findViewById(R.id.box_list)
        layout_search = alertDialog?.findViewById(R.id.layout_search)
        txt_validation = alertDialog?.findViewById(R.id.txt_validation)
        if (studentLists != null) {
            // The list size picks the layout. With 0 students the message shows and the list
            // hides; with 1 to 10 only the list shows; with 11 or more the search row appears as
            // well.
            if (studentLists.size > 0) {
                txt_validation!!.visibility = View.GONE
                box_list!!.visibility = View.VISIBLE
            } else {
                txt_validation!!.text = "Students not Assign"
                txt_validation!!.visibility = View.VISIBLE
                box_list!!.visibility = View.GONE
            }
            if (studentLists.size > 10) {
                layout_search!!.visibility = View.VISIBLE
            } else {
                layout_search!!.visibility = View.GONE
            }
        }
        txt_heading = alertDialog?.findViewById(R.id.txt_heading)
        btn_cancel = alertDialog?.findViewById(R.id.btn_cancel)
        checkbox_all = alertDialog?.findViewById(R.id.checkbox_all)
        search = alertDialog?.findViewById(R.id.inputSearch)
        btn_ok = alertDialog?.findViewById(R.id.btn_ok)
        box_list!!.layoutManager = LinearLayoutManager(fragmentCompose.context)
        txt_heading!!.text = "Select Student"
        adapter = StudentListAdapter_Re(
            fragmentCompose.context,
            studentLists, fragmentCompose, communication_type
        )
        box_list!!.adapter = adapter
        // Select-all is offered only for types "1" to "4". For any other value the checkbox keeps
        // its layout-defined visibility and gets no listener.
        if (this.communication_type == "1" || communication_type == "2" || this.communication_type == "3" || this.communication_type == "4") {
            checkbox_all!!.visibility = View.VISIBLE
            checkbox_all!!
                .setOnCheckedChangeListener(object : OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton?, b: Boolean) {
                        // The branch re-reads isChecked instead of using b, though both carry the
                        // new state. Unchecking sends false and checking sends true, along with b
                        // and a label, for each index from 0 up to studentLists.size, whatever the
                        // search filter currently shows.
                        if (!checkbox_all!!
                                .isChecked
                        ) {
                            var i = 0
                            while (i < studentLists.size) {
                                adapter!!.checkCheckBox(
                                    i, false,
                                    b, "SELECT ALL"
                                )
                                i++
                            }
                        } else {
                            var i = 0
                            while (i < studentLists.size) {
                                adapter!!.checkCheckBox(
                                    i, true,
                                    b, "DESELECT ALL"
                                )
                                i++
                            }
                        }
                    }
                })
        }

        // OK only closes the dialog and reads nothing back from the adapter.
        btn_ok!!.setOnClickListener {
            alertDialog?.dismiss()
        }
        btn_cancel!!.setOnClickListener {
            alertDialog?.dismiss()
            // Cancel also reports back to the fragment through onPicked, while OK only
            // dismisses, leaving the selections held by the adapter.
            fragmentCompose.onPicked("SMSstudent", "", "Select Student")

        }
        // The watcher is attached even when the search row is hidden for 10 or fewer students.
        search!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int,
                count: Int
            ) {
                // Each text change refilters on the whole current text, then forces a full rebind
                // of the list.
                adapter!!.filter(s.toString())
                adapter!!.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }
}
