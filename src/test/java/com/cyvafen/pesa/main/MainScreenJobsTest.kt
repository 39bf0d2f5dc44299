/*
 * Drives the main activity through its tabs, tiles, logout, idle re-login and update prompt under
 * Robolectric against a stub server. Most tests call start, which starts the stub, sets any server
 * parameters and logs the seed agent in, keeping services for later reads of preferences. Waits
 * rely on shown, which only counts a fragment that is resumed and on screen, and on the dialogs
 * Robolectric records as shown. The idle tests save a last-launch stamp in the past, then send a
 * touch after which the login dialog must or must not be up.
 */
package com.cyvafen.pesa.main

import android.app.KeyguardManager
import android.content.Intent
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.navigation.SCREENS
import com.cyvafen.pesa.shop.AppUpdateDialog
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppAuthFragment
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.text.SimpleDateFormat
import java.util.Date

/** The main screen the login opens, its tabs, a tile and back, logout, the idle re-login and the update prompt. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {

    /**
     * Set by start or by the test itself before anything else, and read by stop after each test.
     */
    private lateinit var server: StubServer
    private lateinit var services: Services

    @After
    fun stop() = server.stop()

    /** Starts the program from its launcher on a device the seed agent registered before and logs in with the PIN: the login opens the main screen. */
    private fun start(vararg parameters: Pair<String, Any>): MainActivity {
        server = AppTesting.startServer()
        parameters.forEach { (name, value) -> server.setParameter(name, value) }
        services = AppTesting.app.services
        return AppTesting.logInToMain()
    }

    /**
     * A fragment still being added, or already hidden, doesn't count, so waits only pass on a
     * settled screen.
     */
    private fun MainActivity.shown(): Fragment? = navigator.currentFragment?.takeIf { it.isResumed && it.view?.isShown == true }

    /**
     * The login dialog is recognised by its btn_login_existing button, and it must still be
     * showing.
     */
    private fun loginAsked() = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.btn_login_existing) != null }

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
        // Waiting for the card keeps the text checks from reading the screen before it is filled.
        AppTesting.waitUntil("agent's authorisation details") { auth.findViewById<View>(R.id.registration_card).isShown }
        assertTrue(auth.findViewById<TextView>(R.id.associate_mobile).text.contains("711000001"))
        assertEquals("Mwinyi Agency", auth.findViewById<TextView>(R.id.bu_name).text.toString())

        main.selectTab(Navigator.SELFCARE_TAB)
        AppTesting.waitUntil("selfcare root") { main.shown() is TigoAppSelfCareFragment }
    }

    @Test
    fun aWhitelistedTeamLeaderRegistersLogsInAndSeesTheRegistrationAndDiplomatTiles() {
        server = AppTesting.startServer()
        // putArray replaces any DiplomatWhiteList in the seed with a new array holding only this
        // number.
        server.setParameter("agentAppConfigs", seedConfigs().apply { putArray("DiplomatWhiteList").add("255711000002") })
        services = AppTesting.app.services
        val launcher = AppTesting.launchToRegistration()
        AppTesting.register(launcher, server, "255711000002", "2468")
        // Registration ends on the login step, and logInToMain carries on from that launcher with
        // the same PIN.
        AppTesting.waitUntil("the login step") { launcher.findViewById<View>(R.id.login_step).isShown }
        val main = AppTesting.logInToMain(launcher, "2468")
        AppTesting.waitUntil("money root") { main.shown() is MoneyFragment }
        val home = main.shown()!!.view!!
        AppTesting.waitUntil("the registration tile") { home.findViewById<View>(R.id.registration_tile).isShown }
        assertTrue(home.findViewById<View>(R.id.diplomat).isShown)
    }

    @Test
    fun theHomeSurvivesGoingToTheBackground() {
        val main = start()
        AppTesting.waitUntil("money root") { main.shown() is MoneyFragment }
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        AppTesting.waitUntil("money root again") { main.shown() is MoneyFragment }
    }

    @Test
    fun afterTheDeviceIsUnlockedTheIdleReLoginStillComes() {
        val main = startWithIdleTimeout()
        val keyguard = shadowOf(main.getSystemService(KeyguardManager::class.java))
        // The screen locks before the pause and unlocks, with ACTION_USER_PRESENT, before the
        // resume, in the order a phone goes through.
        keyguard.setKeyguardLocked(true)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        keyguard.setKeyguardLocked(false)
        main.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        AppTesting.waitUntil("resumed") { main.shown() is MoneyFragment }

        services.preferences.saveLastLaunchTime(stamp(700_000))
        touch(main)
        assertTrue(loginAsked())
    }

    @Test
    fun logoutAsksThenLogsOutAndAsksForTheLogin() {
        val main = start()
        main.findViewById<View>(R.id.button_logout).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertNotNull(ask.findViewById<View>(R.id.buttonNo))
        // The first answer is No, which must leave the logged-out flag unset.
        ask.findViewById<View>(R.id.buttonNo).performClick()
        assertFalse(services.preferences.retrieveisUserLoggedOut())

        main.findViewById<View>(R.id.button_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonYes).performClick()
        AppTesting.waitUntil("login dialog") { loginAsked() }
        assertTrue(services.preferences.retrieveisUserLoggedOut())

        // A relaunch from the launcher asks for the PIN again.
        val launcher = AppTesting.launch()
        AppTesting.waitUntil("the login step") { launcher.findViewById<View>(R.id.login_step).isShown }
        // After a logout the launcher must not go straight on to MainActivity.
        assertNotEquals(MainActivity::class.java.name, AppTesting.startedFrom(launcher)?.component?.className)
    }

    @Test
    fun eachTileOpensItsScreenAndBackReturns() {
        val main = start()
        // The money home covers itself with its loading view until its calls have answered.
        AppTesting.waitUntil("money tiles") { main.shown()?.view?.run { tiles().isNotEmpty() && !findViewById<View>(R.id.loadingview).isShown } == true }
        val names = main.shown()!!.view!!.tiles().map { it.apiResponseName }
        val sendMoney = main.getString(R.string.api_name_send_money)
        assertTrue(sendMoney in names)
        // Send money last: back from it returns to the home (other screens may hold back for their own steps).
        for (name in names.filter { it != sendMoney } + sendMoney) {
            // A tile whose name matches no SCREENS key, or whose entry has an action instead of a
            // plain screen, is skipped.
            val screen = SCREENS.entries.firstOrNull { main.getString(it.key) == name }?.value?.takeIf { it.action == null }?.screen ?: continue
            (main.shown()!!.view!!.tiles().first { it.apiResponseName == name } as View).performClick()
            // screen() makes a fresh instance only to compare its class with the fragment on
            // screen.
            AppTesting.waitUntil(name) { main.shown()?.javaClass == screen().javaClass }
            if (name == sendMoney) main.onBackPressed() else main.navigator.goToRoot(Navigator.MONEY_TAB)
            AppTesting.waitUntil("money root after $name") { main.shown() is MoneyFragment }
        }
    }

    /**
     * A MainScreenTile counts only while shown, and its children are not searched; other groups
     * are searched depth first.
     */
    private fun View.tiles(): List<MainScreenTile> = when (this) {
        is MainScreenTile -> listOfNotNull(this.takeIf { isShown })
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).tiles() }
        else -> emptyList()
    }

    /** Logged in with the server's PB switch on, which turns the idle timeout on. */
    private fun startWithIdleTimeout(): MainActivity {
        // put adds PB_KillSwitch to a freshly parsed copy of the seed configs.
        val main = start("agentAppConfigs" to seedConfigs().put("PB_KillSwitch", true))
        // The registration step keeps the server's idle time.
        services.preferences.saveAppIdle("600")
        return main
    }

    /**
     * Parsed afresh on each call from seed.json on the stub's classpath, so one test's changes
     * never reach another.
     */
    private fun seedConfigs() = ObjectMapper().readTree(StubServer::class.java.getResourceAsStream("/seed.json"))["parameters"]["agentAppConfigs"] as ObjectNode

    /**
     * A single ACTION_DOWN at (1, 1), with down time 0 and event time now, goes through the
     * activity's dispatchTouchEvent as a real tap would.
     */
    private fun touch(main: MainActivity) = main.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))

    @Test
    fun idleBeyondTheTimeoutAsksForThePinAgain() {
        val main = startWithIdleTimeout()
        // 60_000 ms (60 s) and 700_000 ms (700 s) before now fall on either side of the 600 saved
        // as idle time, so only the second touch brings up the login.
        services.preferences.saveLastLaunchTime(stamp(60_000))
        touch(main)
        assertFalse(loginAsked())

        services.preferences.saveLastLaunchTime(stamp(700_000))
        touch(main)
        assertTrue(loginAsked())
    }

    /**
     * Gives the moment agoMillis before now as dd-MM-yyyy HH:mm:ss text in the default time zone,
     * the form passed to saveLastLaunchTime here.
     */
    private fun stamp(agoMillis: Long) = SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Date(System.currentTimeMillis() - agoMillis))

    @Test
    fun aNewerServerVersionPromptsTheUpdateAndAnEqualOneShowsTheOffer() {
        // 1.5.96 counts here as equal to the app's own version, so no update dialog appears and
        // the offer popup shows the stub's text instead.
        start("agentAppRemindUpdate" to true, "agentAppAndroidVersionCode" to "1.5.96", "offerPopUp" to true)
        assertFalse(ShadowDialog.getShownDialogs().any { it is AppUpdateDialog })
        val offer = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.prmdescription) }.single()
        assertEquals("No offers today.", offer.text.toString())

        server.setParameter("agentAppAndroidVersionCode", "1.6.00")
        // Fetching again into services.apiParameters makes the new version visible to the
        // MainActivity built next.
        services.apiParameters = services.api.getParameters().blockingFirst()
        // setup runs the create, start and resume steps, as a fresh launch of the screen would.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val update = ShadowDialog.getShownDialogs().single { it is AppUpdateDialog }
        assertTrue(update.isShowing)
        // A reminder that is not forced: Cancel and Update, no Close and no second button pair.
        assertFalse(update.findViewById<View>(R.id.btn_close).isShown)
        assertFalse(update.findViewById<View>(R.id.confirm).isShown)
        val cancel = update.findViewById<TextView>(R.id.btn_cancle)
        assertEquals("Cancel", cancel.text.toString())
        cancel.performClick()
        // Cancel on a reminder that isn't forced only closes the dialog.
        assertFalse(update.isShowing)
    }

    @Test
    fun aServerVersionWithAOneDigitLastPartIsStillSeenAsNewer() {
        // 1.6.0 has a one-digit last part against the two-digit 96 in 1.5.96, and it must still
        // count as newer.
        start("agentAppRemindUpdate" to true, "agentAppAndroidVersionCode" to "1.6.0")
        assertTrue(ShadowDialog.getShownDialogs().single { it is AppUpdateDialog }.isShowing)
    }
}
