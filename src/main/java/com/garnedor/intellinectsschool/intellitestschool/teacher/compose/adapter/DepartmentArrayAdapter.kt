package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.CommunicationData

/** The communication types under the compose screen's type field; each row is [resource], a TextView. */
class DepartmentArrayAdapter(context: Context, resource: Int, list: ArrayList<CommunicationData>) :
    ArrayAdapter<CommunicationData>(context, resource, list)
