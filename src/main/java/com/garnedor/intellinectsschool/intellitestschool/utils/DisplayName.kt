package com.garnedor.intellinectsschool.intellitestschool.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/** The name a picked file shows in the picker; else the URI's last segment; else "attachment". */
fun displayName(context: Context, uri: Uri): String =
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "attachment"
