/*
 * Opens a fixed help page in a Custom Tab shortly after the screen is created, while the screen
 * itself shows only a toolbar with a fixed title.
 */
package com.dorteza.feature.alarmIssue

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import com.dorteza.R
import com.dorteza.common.BaseActivity
import com.dorteza.common.BaseToolbar

class AlarmManagerWebViewIssueActivity : BaseActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var webView: WebView

    private val customTabsIntent = CustomTabsIntent.Builder()
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_manager_web_view_issue)
        // Posting runs the launch after onCreate has returned, at least 150 ms later, so the
        // toolbar title is already set when the tab opens over this screen.
        mainHandler.postDelayed({
            val url = "https://app.example/simpleContentApp/alarm_manager_web_view_1.html"
            customTabsIntent.launchUrl(this, Uri.parse(url))
        }, 150L)

        val toolbar = findViewById<BaseToolbar>(R.id.toolbar)
        toolbar.title = "حل مشکل عدم اجرای آلارم ها"
    }

}
