package com.garnedor.intellinectsschool.intellitestschool.journal_entry.adapter

import android.content.Context
import android.widget.ArrayAdapter

/** The journal categories of the add screen; the item layout is a single TextView. */
class Journal_Spinner_Adapter(context: Context, resource: Int, categories: ArrayList<String>) :
        ArrayAdapter<String>(context, resource, categories)
