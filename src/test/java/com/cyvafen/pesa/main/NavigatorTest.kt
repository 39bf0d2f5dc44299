package com.cyvafen.pesa.main

import android.app.Application
import android.os.Looper
import com.cyvafen.pesa.main.navigation.StackNavigator.Companion.AUTH_ID
import com.cyvafen.pesa.main.navigation.StackNavigator.Companion.MONEY_TAB
import com.cyvafen.pesa.main.navigation.StackNavigator.Companion.SELFCARE_TAB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's tabs, each with its root and back stack, and goTo by api name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigatorTest {

    private val host = Robolectric.buildActivity(NavigatorHostActivity::class.java).setup().get().also { idle() }
    private val navigator = host.navigator

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun goTo(name: Int) {
        navigator.goTo(host.getString(name), null)
        idle()
    }

    @Test
    fun eachTabOpensItsRoot() {
        assertEquals("money root", host.shown(MONEY_TAB))
        assertEquals("auth root", host.shown(AUTH_ID))

        host.selectTab(SELFCARE_TAB)
        idle()
        assertEquals("selfcare root", host.shown(SELFCARE_TAB))
        assertEquals("selfcare root", (navigator.currentFragment as NamedScreen).name)
    }

    @Test
    fun goToOpensTheNamedScreenAndBackReturns() {
        goTo(com.cyvafen.pesa.R.string.api_name_send_money)
        assertEquals("send money", host.shown(MONEY_TAB))

        assertTrue(navigator.goBack())
        idle()
        assertEquals("money root", host.shown(MONEY_TAB))
        // At the root, back is the activity's.
        assertFalse(navigator.goBack())

        // A screen that leaves by popping the activity's back stack goes back one screen too.
        goTo(com.cyvafen.pesa.R.string.api_name_send_money)
        host.supportFragmentManager.popBackStack()
        idle()
        assertEquals("money root", host.shown(MONEY_TAB))
        assertFalse(navigator.goBack())

        // An action opens no screen; a name without a destination does nothing.
        goTo(com.cyvafen.pesa.R.string.api_name_check_balance)
        goTo(com.cyvafen.pesa.R.string.api_name_faq)
        assertEquals(1, host.dialogsShown)
        assertEquals("money root", host.shown(MONEY_TAB))
    }

    @Test
    fun eachTabKeepsItsOwnStack() {
        goTo(com.cyvafen.pesa.R.string.api_name_send_money)
        host.selectTab(SELFCARE_TAB)
        idle()
        goTo(com.cyvafen.pesa.R.string.api_name_settings)
        assertEquals("settings", host.shown(SELFCARE_TAB))

        // The money page was dropped by the pager and built again: it shows its tab's top again.
        host.selectTab(MONEY_TAB)
        idle()
        assertEquals("send money", host.shown(MONEY_TAB))

        navigator.goToRoot(MONEY_TAB)
        idle()
        assertEquals("money root", host.shown(MONEY_TAB))
        host.selectTab(SELFCARE_TAB)
        idle()
        assertEquals("settings", host.shown(SELFCARE_TAB))
    }
}
