/*
 * Checks that WebViewActivity loads the HTML from its "data" extra inside a right-to-left body,
 * with a font file from the app's assets, and hands tapped links to other apps; it also opens
 * DebugActivity.
 */
package com.dorteza.common

import android.content.Intent
import android.webkit.WebView
import com.dorteza.AppTest
import com.dorteza.DebugActivity
import com.dorteza.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest : AppTest() {

    @Test
    fun showsTheGivenHtmlRightToLeftInTheAppFontAndOpensLinksOutside() {
        val page = launch(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("data", "<p>درباره ما</p>"))
        idle(300)
        val webView = page.findViewById<WebView>(R.id.webView)
        // Robolectric records the arguments of the last loadDataWithBaseURL call; the asset base
        // URL lets the page's relative font path resolve inside the APK's assets.
        val loaded = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/", loaded.baseUrl)
        assertTrue(loaded.data.contains("<body dir=\"rtl\"><p>درباره ما</p></body>"))
        assertTrue(loaded.data.contains("fonts/fa_primary_regular.ttf"))
        // read() returns -1 only at end of stream, so this holds when the font asset exists and
        // has at least one byte.
        assertTrue(app.assets.open("fonts/fa_primary_regular.ttf").use { it.read() } >= 0)

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://example.org/a"))
        val link = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://example.org/a", link.dataString)
        // a link that no installed app opens is dropped
        shadowOf(app).checkActivities(true)
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "market://details?id=x"))
    }

    @Test
    fun debugScreenOpensWithItsLayout() {
        val debug = launch(DebugActivity::class.java)
        assertTrue(visibleTexts(debug.window.decorView).contains("Debug"))
    }
}
