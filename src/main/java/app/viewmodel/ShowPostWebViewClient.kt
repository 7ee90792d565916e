package app.viewmodel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.dorteza.R
import com.dorteza.feature.home.ShowPostActivity

class ShowPostWebViewClient(val activity:ShowPostActivity): WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The progress bar is hidden first, then the WebView is revealed.
        activity.findViewById<ProgressBar>(R.id.loading).visibility=View.GONE
        // view!! throws if the callback passes a null WebView.
        view!!.visibility= View.VISIBLE
    }
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning true cancels the load, so null or empty URLs are dropped without launching
        // anything.
        if(url==null||url.isEmpty())return true
        // Links are opened by an external app, never inside this WebView
        try {
            activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // no installed app opens this link, so it is dropped
        }
        return true
    }
}
