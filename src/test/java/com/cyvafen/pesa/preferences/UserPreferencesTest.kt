/*
 * Checks that UserPreferences keeps the number, the token and the language where a second instance
 * on the same context reads them back. It also checks what the getters return when nothing was
 * saved: null for the language and an empty string for the token.
 */
package com.cyvafen.pesa.preferences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** What onboarding stores (number, session token, language) is read back by every later screen. */
@RunWith(RobolectricTestRunner::class)
class UserPreferencesTest {

    @Test
    fun savedValuesSurviveANewInstance() {
        val context = RuntimeEnvironment.getApplication()
        UserPreferences(context).apply {
            saveMsisdn("255712345678")
            saveToken("token-123")
            saveLanguage(Locale("sw"))
        }

        val reread = UserPreferences(context)
        assertEquals("255712345678", reread.retrieveMsisdn())
        assertEquals("token-123", reread.retrieveToken())
        assertEquals(Locale("sw"), reread.retrieveLanguage())
    }

    @Test
    fun unsavedLanguageIsNullAndUnsavedTokenEmpty() {
        val preferences = UserPreferences(RuntimeEnvironment.getApplication())
        assertNull(preferences.retrieveLanguage())
        // An unsaved token reads as an empty string, not null, so callers get a non-null value
        // even before login.
        assertEquals("", preferences.retrieveToken())
    }
}
