package com.garnedor.intellinectsschool.intellitestschool.teacher.attachment_create_view.attachmentAdapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.Journal_entry_add
import com.garnedor.intellinectsschool.intellitestschool.utils.displayName

import java.io.File

/**
 * The attachment panel of the journal add screen: picks files into the screen's attachment list
 * (each copied into the cache, where the upload reads it), lists them (a tap removes one) and
 * reports the count. The constructor's values are the host's own panel and list; they are read
 * from the host, so the no-argument form FragmentManager uses on re-creation works the same.
 */
class Journal_UploadAttachmentFragment_New() : Fragment() {

    @Suppress("UNUSED_PARAMETER")
    constructor(activity: Journal_entry_add, fragment_parent: LinearLayout, attachmentList: ArrayList<AttachmentListContract>) : this()

    private val journal get() = requireActivity() as Journal_entry_add
    private lateinit var layout_attachments: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.journal_upload_attachment, container, false)
        layout_attachments = view.findViewById(R.id.layout_attachments)
        view.findViewById<View>(R.id.btn_choose_file).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), PICK_FILE)
        }
        view.findViewById<View>(R.id.btn_close).setOnClickListener { journal.fragment_parent.visibility = View.GONE }
        show_list()
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || uri == null) return
        val resolver = requireContext().contentResolver
        val copy = File(requireContext().cacheDir, File(displayName(requireContext(), uri)).name)
        resolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } } ?: return
        journal.attachmentList.add(AttachmentListContract(copy.path, copy.length()))
        show_list()
    }

    fun clear_list() {
        journal.attachmentList.clear()
        show_list()
    }

    private fun show_list() {
        val list = journal.attachmentList
        layout_attachments.removeAllViews()
        for (item in ArrayList(list)) {
            val row = TextView(requireContext())
            row.text = File(item.filePath).name
            row.setPadding(8, 8, 8, 8)
            row.setOnClickListener {
                list.remove(item)
                show_list()
            }
            layout_attachments.addView(row)
        }
        journal.setAttachmentCount(list.size)
    }

    companion object {
        private const val PICK_FILE = 11
    }
}
