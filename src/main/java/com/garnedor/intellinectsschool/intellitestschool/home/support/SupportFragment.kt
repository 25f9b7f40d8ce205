/*
 * Builds the support screen inside the dashboard by inflating a themed layout, showing the host's
 * toolbar and wiring four rows to actions. FAQ and terms open a web view with a URL extra, help
 * ticket opens its own activity, and share hands a plain-text message to another app. The fragment
 * must be hosted by NewDashboardActivity, because onCreateView casts the activity to that type and
 * the cast throws otherwise.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.support

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.Parent.help_ticket.TickectHelpActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.support.WebViewActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.home.dash.others_files.DrawablePainter
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

class SupportFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation, and only while the fragment is attached to a context; a null
        // context skips it.
        context?.let { DrawablePainter.paintIcon(it) }
        // Inflating through a clone wrapped in AppTheme makes the layout's theme attributes
        // resolve against that style instead of the host's theme. attachToRoot is false because
        // the fragment manager adds the returned view itself.
        val view = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme)).inflate(R.layout.fragment_support, container, false)
        (activity as NewDashboardActivity).onShowToolbar()

        val layoutFAQ=view.findViewById<LinearLayout>(R.id.layout_faqs)
        val layoutTerms=view.findViewById<LinearLayout>(R.id.layout_terms_of_use)
        val layoutHelpTicket=view.findViewById<LinearLayout>(R.id.layout_help_ticket)
        val layoutShare=view.findViewById<LinearLayout>(R.id.layout_share)
        layoutFAQ.setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            // FAQ and terms open the same WebViewActivity and differ only in the URL passed under
            // the extra key "URL".
            intent.putExtra("URL", Constants.FAQ_URL)
            startActivity(intent)
        }
        layoutTerms.setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("URL", CommonConstant.TERMS_URL)
            startActivity(intent)
        }
        layoutHelpTicket.setOnClickListener {
            startActivity(Intent(activity, TickectHelpActivity::class.java))
        }
        // ACTION_SEND with type text/plain lets the system pick an app that accepts shared text,
        // with the Play Store link in the message body.
        layoutShare.setOnClickListener{
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "Hey check out my app at: ${Constants.PLAY_STORE_LINK}"
            )
            intent.type = "text/plain"
            startActivity(intent)
        }
        return view
    }


}
