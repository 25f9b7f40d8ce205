/*
 * Spinner selection listener that writes a branch id into the shared Constants.SCHOOL_ID.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import android.view.View
import android.widget.AdapterView

import com.garnedor.intellinectsschool.intellitestschool.Constants

// Maps the selected branch to its school id
class SchoolSpinnerListener : AdapterView.OnItemSelectedListener {


    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

        // Applies only when SCHOOL_CODE is "AVM" in any case; positions 0, 1 and 2 give 11, 13 and
        // 12, and any other position or code leaves SCHOOL_ID unchanged.
        if (Constants.SCHOOL_CODE.equals("AVM", ignoreCase = true)) {

            if (position == 0) {
                Constants.SCHOOL_ID = 11
            } else if (position == 1) {
                Constants.SCHOOL_ID = 13
            } else if (position == 2) {
                Constants.SCHOOL_ID = 12
            }

        }

    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

}
