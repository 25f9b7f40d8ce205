package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs

import android.content.Context
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SubjectList

/**
 * Subjects, reported under "subject" as ids: one at a time for communication types "1" to "4",
 * whose dialog hides select-all.
 */
class SubjectListAdapter_Re(context: Context?, list: ArrayList<SubjectList>, fragmentCompose: Fragment_Compose, communication_type: String) :
    CheckListAdapter<SubjectList>(context, list, fragmentCompose, "subject", communication_type in listOf("1", "2", "3", "4"),
        { it.subjectName }, { it.subjectId })
