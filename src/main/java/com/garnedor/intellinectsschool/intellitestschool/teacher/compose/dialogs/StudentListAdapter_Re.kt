package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs

import android.content.Context
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.StudentList

/** Students, several at a time, reported under "SMSstudent" as their ids. */
class StudentListAdapter_Re(context: Context?, list: ArrayList<StudentList>, fragmentCompose: Fragment_Compose, communication_type: String) :
    CheckListAdapter<StudentList>(context, list, fragmentCompose, "SMSstudent", false, { it.studentName }, { it.intellinectId })
