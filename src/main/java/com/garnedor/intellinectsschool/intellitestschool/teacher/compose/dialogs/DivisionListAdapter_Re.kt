package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs

import android.content.Context
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.DivisionList

/** Divisions, several at a time, reported under "division" as class-division ids. */
class DivisionListAdapter_Re(context: Context?, list: ArrayList<DivisionList>, communication_type: String, fragmentCompose: Fragment_Compose) :
    CheckListAdapter<DivisionList>(context, list, fragmentCompose, "division", false, { it.classAliase }, { it.classDivisionId })
