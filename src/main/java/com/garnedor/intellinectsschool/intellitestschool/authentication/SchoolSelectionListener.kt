/*
 * Maps a dropdown position to Constants.SCHOOL_ID, a shared mutable field on Constants. It acts
 * only when SCHOOL_CODE equals "AVM" ignoring case, and only for positions 0 to 2; any other
 * position or code leaves SCHOOL_ID as it was.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import android.view.View
import android.widget.AdapterView

import com.garnedor.intellinectsschool.intellitestschool.Constants

// Class to perform action when a school is selected in dropdown

class SchoolSelectionListener: AdapterView.OnItemSelectedListener{

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
       if (Constants.SCHOOL_CODE.equals("AVM",ignoreCase = true)){
           when {
               position == 0 -> {
                    Constants.SCHOOL_ID = 11
               }
               position == 1 -> {
                   Constants.SCHOOL_ID = 13
               }
               position == 2 -> {
                   Constants.SCHOOL_ID = 12
               }
           }
       }
    }

    /**
     * Clearing the selection keeps the last SCHOOL_ID.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
