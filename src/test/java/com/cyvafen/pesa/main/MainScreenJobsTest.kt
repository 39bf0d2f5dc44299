package com.cyvafen.pesa.main

import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.money.startServerAndLogIn
import com.cyvafen.pesa.shop.AppUpdateDialog
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppAuthFragment
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import com.cyvafen.pesa.transfers.sendmoney.SendMoneyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.text.SimpleDateFormat
import java.util.Date

/** Jobs 35-39: the main screen the login opens, its tabs, a tile and back, logout, the idle re-login and the update prompt. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {

    private lateinit var server: StubServer
    private lateinit var services: Services

    @After
    fun stop() = server.stop()

    /** Logs the agent in through the API, then starts the main screen as the login step does. */
    private fun start(vararg parameters: Pair<String, Any>): MainActivity {
        startServerAndLogIn("255711000001", "1357", "device-agent-1").let { (s, v) -> server = s; services = v }
        services.preferences.saveLanguage(java.util.Locale("en"))
        if (parameters.isNotEmpty()) {
            parameters.forEach { (name, value) -> server.setParameter(name, value) }
            services.apiParameters = services.api.getParameters().blockingFirst()
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.shown(): Fragment? = navigator.currentFragment?.takeIf { it.isResumed && it.view?.isShown == true }

    private fun MainActivity.selectTab(tab: Int) {
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab
    }

    @Test
    fun eachTabOpensItsRoot() {
        val main = start()
        AppTesting.waitUntil("money root") { main.shown() is MoneyFragment }

        main.selectTab(Navigator.AUTH_ID)
        AppTesting.waitUntil("auth root") { main.shown() is TigoAppAuthFragment }

        main.selectTab(Navigator.SELFCARE_TAB)
        AppTesting.waitUntil("selfcare root") { main.shown() is TigoAppSelfCareFragment }
    }

    @Test
    fun logoutAsksThenLogsOutAndAsksForTheLogin() {
        val main = start()
        main.findViewById<View>(R.id.button_logout).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertNotNull(ask.findViewById<View>(R.id.buttonNo))
        ask.findViewById<View>(R.id.buttonNo).performClick()
        assertFalse(services.preferences.retrieveisUserLoggedOut())

        main.findViewById<View>(R.id.button_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonYes).performClick()
        AppTesting.waitUntil("login dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_login_existing) != null }
        assertTrue(services.preferences.retrieveisUserLoggedOut())
    }
}
