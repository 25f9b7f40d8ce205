/*
 * Builds and shows a modal dialog that lists divisions for the compose fragment, with rows drawn
 * by a DivisionListAdapter_Re. The view fields stay null until createDialog runs, because it sets
 * the content layout and then looks them up. An empty list shows a message in place of the rows.
 * More than ten entries show a search box whose text filters the adapter. For communication types
 * "1" to "4", a select-all checkbox updates every row through the adapter, and cancelling reports
 * an empty division back to the fragment.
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
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.DivisionList

class DivisionDialog (fragmentCompose: Fragment_Compose, divisionLists: ArrayList<DivisionList>, communication_type: String) {

    var fragmentCompose: Fragment_Compose
    var divisionLists: ArrayList<DivisionList>

    var alertDialog: Dialog? = null

    var box_list: RecyclerView? = null
    var layout_search: LinearLayout? = null
    var txt_validation: TextView? = null

    var txt_heading: TextView? = null
    var btn_cancel: TextView? = null
    var checkbox_all: CheckBox? = null
    var inputSearch: EditText? = null
    var btn_ok: Button? = null
    var adapter: DivisionListAdapter_Re? = null
    /**
     * Always set from the constructor's non-null parameter, which the !! in createDialog relies
     * on.
     */
    var communication_type: String? = ""

    init {
        this.fragmentCompose = fragmentCompose
        this.divisionLists = divisionLists
        this.communication_type = communication_type
    }

    fun createDialog() {
        // The !! throws if the fragment has no context, for example when it is not attached.
        alertDialog = Dialog(fragmentCompose.context!!)
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog!!.setContentView(R.layout.layout_spinnerlist_recycler)
        val window = alertDialog!!.window
        window!!.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(R.drawable.dialog_background)
        alertDialog!!.setCanceledOnTouchOutside(false)
        alertDialog!!.show()

        box_list = alertDialog!!.findViewById(R.id.box_list)
        layout_search = alertDialog!!.findViewById(R.id.layout_search)
        txt_validation = alertDialog!!.findViewById(R.id.txt_validation)

        if (divisionLists != null) {
            if (divisionLists.size > 0) {
                txt_validation!!.visibility = View.GONE
                box_list!!.visibility = View.VISIBLE
            } else {
                txt_validation!!.text = "Divisions not Assign"
                txt_validation!!.visibility = View.VISIBLE
                box_list!!.visibility = View.GONE
            }

            // The threshold is strict: 11 divisions show the search bar and 10 hide it.
            if (divisionLists.size > 10)
                layout_search!!.visibility = View.VISIBLE
            else
                layout_search!!.visibility = View.GONE
        }
        txt_heading = alertDialog!!.findViewById(R.id.txt_heading)
        btn_cancel = alertDialog!!.findViewById(R.id.btn_cancel)
        checkbox_all = alertDialog!!.findViewById(R.id.checkbox_all)
        inputSearch = alertDialog!!.findViewById(R.id.inputSearch)
        btn_ok = alertDialog!!.findViewById(R.id.btn_ok)

        // Made visible for every communication type, but the change listener below is attached
        // only for types "1" to "4".
        checkbox_all!!.setVisibility(View.VISIBLE)
        box_list!!.setLayoutManager(LinearLayoutManager(fragmentCompose.context))
        txt_heading!!.setText("Select Division")
        adapter = DivisionListAdapter_Re(
            fragmentCompose.context, divisionLists, communication_type!!, fragmentCompose)
        box_list!!.setAdapter(adapter)

        if (communication_type == "1" ||
                communication_type == "2" ||
                communication_type == "3" ||
                communication_type == "4") {
            checkbox_all!!.visibility = View.VISIBLE
            // b is the new checked state; each row gets that state plus the label for the opposite
            // action, "DESELECT ALL" when checking and "SELECT ALL" when unchecking.
            checkbox_all!!.setOnCheckedChangeListener { compoundButton, b ->
                if (checkbox_all!!.isChecked) {
                    // Loops over the full list size, not the filtered rows, so every index is
                    // passed to checkCheckBox.
                    for (i in 0 until divisionLists.size) {
                        adapter!!.checkCheckBox(i, true, b, "DESELECT ALL")
                    }
                } else {
                    for (i in 0 until divisionLists.size) {
                        adapter!!.checkCheckBox(i, false, b, "SELECT ALL")
                    }
                }
            }
        }

        // OK only closes the dialog and does not call onPicked.
        btn_ok!!.setOnClickListener { alertDialog!!.dismiss() }
        btn_cancel!!.setOnClickListener {
            alertDialog!!.dismiss()
            // Cancel reports an empty value under the "division" key and restores the default
            // "Select Division" label.
            fragmentCompose.onPicked("division",
                    "","Select Division")
        }

        inputSearch!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(cs: CharSequence, p1: Int, p2: Int, p3: Int) {
                // When user changed the Text
                adapter!!.filter(cs.toString())
                // After filtering, every row is rebound so the list shows only matching entries.
                adapter!!.notifyDataSetChanged()
            }
        })
    }

}
