/*
 * Runs UserSessionImpl over a SharedPreferencesStore backed by the real "app_settings"
 * preferences, the same store serving as both constructor arguments. The tests check that stored
 * tokens and the full name reach the session and the global TokenHolder at restore, that clearing
 * wipes them, and that the prompt flags keep their defaults until written. The After step resets
 * TokenHolder's static tokens so a restored token cannot leak into another test.
 */
package app.dao

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.repository.UserSessionImpl
import app.session.TokenHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings file "app_settings" as the session reads it at start, for its flags and at sign-out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedPreferencesStoreTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    private val store = SharedPreferencesStore(prefs)
    private val session = UserSessionImpl(store, store)

    @After
    fun forgetTokens() {
        TokenHolder.accessToken = null
        TokenHolder.refreshToken = null
    }

    @Test
    fun startRestoresTheStoredTokensAndSignOutClearsThem() {
        // Only an access token is saved; the refresh token is an empty string.
        store.saveTokens("t0k", "")
        store.setFullName("علی رضایی")
        session.restoreTokens()
        assertEquals("t0k", TokenHolder.accessToken)
        assertEquals("علی رضایی", session.getFullName())

        // clearTokens empties both the in-memory holder and the stored key, and the full name then
        // reads as an empty string rather than null.
        session.clearTokens()
        assertNull(TokenHolder.accessToken)
        assertNull(prefs.getString("access_token", null))
        assertEquals("", session.getFullName())
    }

    @Test
    fun promptFlagsReadTheirDefaultsUntilSet() {
        // The defaults differ: the AI feedback flag reads true until written, the other two read
        // false.
        assertTrue(session.isAiFeedbackShown())
        assertFalse(session.isGuidancePlantShown())
        assertFalse(session.isRateCommentToMarket())
        session.setAiFeedbackShown(false)
        session.setGuidancePlantShown(true)
        // A fresh store over the same preferences sees the written values, so the session writes
        // them through to the preferences.
        assertFalse(SharedPreferencesStore(prefs).isAiFeedbackShown())
        assertTrue(SharedPreferencesStore(prefs).isGuidancePlantShown())
    }
}
