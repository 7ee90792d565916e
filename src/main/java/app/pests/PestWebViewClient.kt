/*
 * Web view client for the pest screen that hides the loading bar and reveals the web view once a
 * page finishes, and hands each clicked link to another app instead of loading it in place.
 */
package app.pests

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.dorteza.R
import com.dorteza.feature.pests.ShowPestActivity

class PestWebViewClient(val activity: ShowPestActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
        view!!.visibility = View.VISIBLE
    }

    // Links are opened outside the web view
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (!url.isNullOrEmpty())
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                // no installed app opens this link, so it is dropped
            }
        // Returning true stops the web view from loading the URL itself, even when the URL is null
        // or empty and nothing was started.
        return true
    }
}
