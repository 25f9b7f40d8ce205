package com.garnedor.intellinectsschool.intellitestschool.teacher.visitor

import com.garnedor.intellinectsschool.intellitestschool.Parent.support.WebViewActivity

/** The visitor system is the page at extra "URL": the screen that shows such a page. */
typealias VisitorActivity = WebViewActivity
