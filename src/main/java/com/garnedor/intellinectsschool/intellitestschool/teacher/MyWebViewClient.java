package com.garnedor.intellinectsschool.intellitestschool.teacher;

import android.webkit.WebViewClient;

/** The portals' WebViewClient: with it set, the links a page follows open in the same WebView. */
public class MyWebViewClient extends WebViewClient {
}
