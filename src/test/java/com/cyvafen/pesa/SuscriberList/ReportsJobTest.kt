/*
 * Drives the team leader's staff and reports screens end to end under Robolectric against a stub
 * server. Each test first calls teamLeaderHome to start the stub, log the leader in and wait for
 * the home. It then clicks a tile and waits until the next fragment's view holds data before
 * asserting. The refresh test also swaps RxJava's global error handler for a collector and
 * restores it in a finally block, so an error that would end the app shows up as a failed
 * assertion.
 */
package com.cyvafen.pesa.SuscriberList

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.Morpho.initialization.KycTestSupport
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.money.MoneyFragment
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** A team leader (255711000002) opens their staff list, a staff member's registrations and the reports from the home. */
@RunWith(RobolectricTestRunner::class)
class ReportsJobTest {

    /**
     * Set only by teamLeaderHome, which every test calls first, so stop can read it afterwards.
     */
    private lateinit var server: StubServer

    @After
    fun stop() = server.stop()

    /**
     * Returns only once the current fragment is the money home with the staff-list tile on screen,
     * so callers can click that tile straight away.
     */
    private fun teamLeaderHome(): MainActivity {
        server = AppTesting.startServer()
        val main = AppTesting.logInToMain("255711000002", "2468", "device-agent-2")
        AppTesting.waitUntil("the home") { (main.navigator.currentFragment as? MoneyFragment)?.view?.findViewById<View>(R.id.flactivity_tile)?.isShown == true }
        return main
    }

    /**
     * Gathers the text of every TextView under view, depth first, so a row can be matched by any
     * label inside it whatever its layout.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theStaffListLeadsToAStaffMembersRegistrations() {
        val main = teamLeaderHome()
        main.findViewById<View>(R.id.flactivity_tile).performClick()
        val staffList = KycTestSupport.shown<StaffActivityFragment>(main).findViewById<RecyclerView>(R.id.subscriber_log_staff)
        // single fails the test unless exactly one row has a label containing the searched name.
        val staff = KycAgentTestServer.rows(staffList, 2).single { row -> texts(row).any { it.contains("Asha") } }

        staff.findViewById<View>(R.id.agent_staff_detail).performClick()
        // The elvis binds before the comparison, so a missing fragment, view or adapter counts as
        // zero rows and the wait goes on.
        AppTesting.waitUntil("the staff member's registrations") { (main.navigator.currentFragment as? SubscriberWOPFragment)?.view?.findViewById<RecyclerView>(R.id.subscriber_log)?.adapter?.itemCount ?: 0 > 0 }
        // Opening the member leaves their number in services; comparing only the last nine digits
        // ignores whatever prefix it is stored with.
        assertEquals("711000001", AppTesting.app.services.getFLMSISDN.takeLast(9))
    }

    @Test
    fun aStaffMemberOpenedWhileTheListRefreshesDoesNotCrashTheApp() {
        val main = teamLeaderHome()
        main.findViewById<View>(R.id.flactivity_tile).performClick()
        val staffList = KycTestSupport.shown<StaffActivityFragment>(main).findViewById<RecyclerView>(R.id.subscriber_log_staff)
        val staff = KycAgentTestServer.rows(staffList, 2).single { row -> texts(row).any { it.contains("Asha") } }
        // An error no handler takes ends the app on a phone.
        val crashes = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            // The user pulls the list to refresh and opens a staff member before the answer comes
            // (the new screen replaces the list at once, as it does within a frame on a phone).
            (main.navigator.currentFragment as StaffActivityFragment).onRefresh()
            staff.findViewById<View>(R.id.agent_staff_detail).performClick()
            // Runs the pending fragment replacement now, so the list's view is already gone when
            // its refresh answer arrives.
            main.supportFragmentManager.executePendingTransactions()
            AppTesting.waitUntil("the staff member's registrations") { (main.navigator.currentFragment as? SubscriberWOPFragment)?.view?.findViewById<RecyclerView>(R.id.subscriber_log)?.adapter?.itemCount ?: 0 > 0 }
            // Time for the refreshed list's answer to come back.
            runCatching { AppTesting.waitUntil("the refreshed list's answer", 2) { crashes.isNotEmpty() } }
        } finally {
            // Restores RxJava's default handling so later tests in the same JVM don't report into
            // this list.
            RxJavaPlugins.setErrorHandler(null)
        }
        // Comparing with an empty list prints any caught throwables in the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun theReportsShowTheTeamsRecords() {
        val main = teamLeaderHome()
        main.findViewById<View>(R.id.reports_tile).performClick()
        AppTesting.waitUntil("the report") { (main.navigator.currentFragment as? ReportsFragment)?.view?.findViewById<TextView>(R.id.tl_name_full)?.text?.isNotEmpty() == true }
        val report = main.navigator.currentFragment!!.view!!
        assertEquals("Baraka Temu", report.findViewById<TextView>(R.id.tl_name_full).text.toString())
        assertEquals("711000002", report.findViewById<TextView>(R.id.tl_msisdn).text.toString())
        assertEquals("2", report.findViewById<TextView>(R.id.tl_total_reg).text.toString())
    }
}
