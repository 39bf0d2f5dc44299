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
    fun eachTabOpensItsRootAndAuthShowsTheAgentsDetails() {
        val main = start()
        AppTesting.waitUntil("money root") { main.shown() is MoneyFragment }

        main.selectTab(Navigator.AUTH_ID)
        AppTesting.waitUntil("auth root") { main.shown() is TigoAppAuthFragment }
        val auth = main.shown()!!.view!!
        AppTesting.waitUntil("agent's authorisation details") {
            auth.findViewById<View>(R.id.registration_card).visibility == View.VISIBLE
        }
        assertTrue(auth.findViewById<TextView>(R.id.associate_mobile).text.contains("711000001"))

        main.selectTab(Navigator.SELFCARE_TAB)
        AppTesting.waitUntil("selfcare root") { main.shown() is TigoAppSelfCareFragment }
    }

    @Test
    fun aTileOpensItsScreenAndBackReturns() {
        val main = start()
        AppTesting.waitUntil("money tiles") { main.shown()?.view?.findTile(main.getString(R.string.api_name_send_money)) != null }
        main.shown()!!.view!!.findTile(main.getString(R.string.api_name_send_money))!!.performClick()
        AppTesting.waitUntil("send money") { main.shown() is SendMoneyFragment }

        main.onBackPressed()
        AppTesting.waitUntil("money root again") { main.shown() is MoneyFragment }
    }

    private fun View.findTile(name: String): View? = when {
        this is MainScreenTile && apiResponseName == name -> this
        this is android.view.ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findTile(name) }.firstOrNull()
        else -> null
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

    @Test
    fun idleBeyondTheTimeoutAsksForThePinAgain() {
        val main = start()
        server.setParameter("agentAppConfigs", configsWith("PB_KillSwitch" to true))
        services.apiParameters = services.api.getParameters().blockingFirst()
        services.preferences.saveAppIdle("600")
        val touch = { main.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0)) }
        services.preferences.saveLastLaunchTime(stamp(60_000))
        touch()
        assertTrue(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_login_existing) == null)

        services.preferences.saveLastLaunchTime(stamp(700_000))
        touch()
        AppTesting.waitUntil("login dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_login_existing) != null }
    }

    private fun configsWith(setting: Pair<String, Any>) = com.fasterxml.jackson.databind.ObjectMapper()
        .convertValue(services.getCachedParameters.agentAppConfigs, Map::class.java) + setting

    private fun stamp(agoMillis: Long) = SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Date(System.currentTimeMillis() - agoMillis))

    @Test
    fun aNewerServerVersionPromptsTheUpdateAndAnEqualOneDoesNot() {
        start("agentAppRemindUpdate" to true, "agentAppAndroidVersionCode" to "1.5.96")
        assertFalse(ShadowDialog.getLatestDialog() is AppUpdateDialog)

        server.setParameter("agentAppAndroidVersionCode", "1.6.00")
        services.apiParameters = services.api.getParameters().blockingFirst()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTesting.waitUntil("update prompt") { ShadowDialog.getLatestDialog() is AppUpdateDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
