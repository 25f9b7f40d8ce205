/*
 * Loads three drawables from the given context and stores them in the shared static Constants
 * fields. These fields stay null until this runs.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash.others_files

import android.content.Context

import androidx.core.content.ContextCompat

import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.R

/** Paints the Constants drawables that stay null until painted: no-data image, attachment and download icons. */
class DrawablePainter(private val context: Context) {

    fun paintDrawables() {
        // Each call overwrites the shared drawable, so the newest context's resources win.
        Constants.NDA_IMAGE = ContextCompat.getDrawable(context, R.drawable.no_data_available)
        Constants.ATTACHMENT_ICON = ContextCompat.getDrawable(context, R.drawable.attachment_defult)
        Constants.DOWNLOAD_ICON = ContextCompat.getDrawable(context, R.drawable.ic_download)
    }

    companion object {
        @JvmStatic
        fun paintIcon(context: Context) = DrawablePainter(context).paintDrawables()
    }
}
