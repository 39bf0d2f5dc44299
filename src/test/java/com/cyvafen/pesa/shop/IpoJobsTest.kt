package com.cyvafen.pesa.shop

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.AppTesting.waitUntil
import com.cyvafen.pesa.R
import com.cyvafen.pesa.TigoIPO.FianancialFragment
import com.cyvafen.pesa.TigoIPO.TigoCCDAccountFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOCheckAllicationFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOCheckStatusFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOCheckrefundFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOGetQuoteFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOInfoFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOKYCFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOPlaceOrderFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOQuoteInfoFragment
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.MainScreenTile
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaIPOFragment
import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaIPORefundFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The share offer's jobs, each from the launcher: the seed agent logs in, opens Financial
 * services on the home and its IPO tile; the hub loads the agent's IPO KYC itself.
 */
@RunWith(RobolectricTestRunner::class)
class IpoJobsTest {

    private val agent = "255711000001"
    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = AppTesting.startServer()
        main = AppTesting.logInToMain()
    }

    @After
    fun stop() = server.stop()

    private fun shown(): Fragment? = main.navigator.currentFragment?.takeIf { it.isResumed && it.view?.isShown == true }

    private fun <T : Fragment> waitFor(type: Class<T>): View {
        waitUntil(type.simpleName) { type.isInstance(shown()) }
        // As a user waits for the hub's menu to load before tapping on (a menu answer after the hub is gone ends the app).
        waitUntil("${type.simpleName} loaded") { shown()?.view?.findViewById<View>(R.id.ipoloading)?.isShown != true }
        return shown()!!.view!!
    }

    private fun View.tile(name: String): View? =
        if (this is MainScreenTile && apiResponseName == name) this
        else if (this is android.view.ViewGroup) (0 until childCount).asSequence().mapNotNull { getChildAt(it).tile(name) }.firstOrNull()
        else null

    private fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    /** Home → Financial services → IPO: the hub, once it has loaded the agent's KYC (its share price). */
    private fun openHub(): View {
        waitUntil("the home's Financial services tile") { (shown() as? MoneyFragment)?.view?.tile("FinancialServices")?.isShown == true }
        shown()!!.view!!.tile("FinancialServices")!!.performClick()
        waitFor(FianancialFragment::class.java).tap(R.id.tigoipo)
        val hub = waitFor(TigoIPOFragment::class.java)
        waitUntil("the share price from the KYC") { AppTesting.app.services.preferences.retrievepricePerShare() == "500" }
        return hub
    }

    /** Linking the CSD account on the screens: CSD account and PIN, the KYC form, then the code sent by SMS; back on the hub. */
    private fun linkCsd(): View {
        openHub().tap(R.id.lnr_csd)
        waitFor(TigoCCDAccountFragment::class.java).run {
            type(R.id.csd_account_number, "0000000654321")
            findViewById<PinSubmission>(R.id.ccd_pin).setText("1470")
            tap(R.id.ccd_confirm_transaction)
        }
        waitFor(TigoIPOKYCFragment::class.java).run {
            listOf(R.id.first_name_kyc to "Asha", R.id.last_name_kyc to "Mwinyi", R.id.gender_kyc to "F", R.id.dob_kyc to "01/01/1980",
                R.id.proof_type_kyc to "NIDA", R.id.proof_number_kyc to "19800101000010000011", R.id.address_kyc to "Bagamoyo Road 12",
                R.id.city_kyc to "Kibaha", R.id.country_kyc to "Tanzania", R.id.nationality_kyc to "Tanzanian",
                R.id.email_kyc to "asha.agent@example.com").forEach { (id, text) -> type(id, text) }
            tap(R.id.declaration_kyc)
            tap(R.id.btn_submit_kyc)
        }
        waitUntil("the code dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.confirmotp)?.isShown == true }
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.pin_hidden_edittext).setText(server.lastOtp(agent))
            findViewById<View>(R.id.confirmotp).performClick()
        }
        return waitFor(TigoIPOFragment::class.java)
    }

    /** Ordering shares on the screens: shares on the order form, then the wallet PIN on the order summary. */
    private fun order(shares: String) {
        linkCsd().tap(R.id.lnr_place_ipo_order)
        waitFor(TigoIPOPlaceOrderFragment::class.java).run {
            type(R.id.po_shares, shares)
            tap(R.id.btn_place_order)
        }
        waitFor(PaybyTigoPesaIPOFragment::class.java).run {
            findViewById<PinSubmission>(R.id.po_pin).setText("1357")
            tap(R.id.po_shop_confirm_transaction)
        }
        waitUntil("the order") { server.ipoOrders(agent).isNotEmpty() }
        waitFor(TigoIPOFragment::class.java)
    }

    /** The hub shows the offer's totals and opens its information. */
    @Test
    fun hubShowsTheOfferAndItsInformation() {
        val hub = openHub()
        waitUntil("the totals") { hub.findViewById<TextView>(R.id.no_of_orders_dashboard).text.endsWith("0") }

        hub.tap(R.id.lnr_ipo_info)
        waitFor(TigoIPOInfoFragment::class.java)
    }

    /** The CSD account and its PIN, with the KYC and the code sent by SMS, link the account. */
    @Test
    fun csdAccountIsLinkedWithItsCode() {
        linkCsd()

        assertEquals("0000000654321", server.csdAccount(agent))
        assertEquals("0000000654321", AppTesting.app.services.preferences.retrieveCSDID())
    }

    /** The quote for the shares typed shows their price and goes out by SMS. */
    @Test
    fun quoteIsShownAndSentBySms() {
        linkCsd().tap(R.id.lnr_quote)
        waitFor(TigoIPOGetQuoteFragment::class.java).run {
            type(R.id.quote_shares, "25")
            tap(R.id.btn_get_quote)
        }

        val quote = waitFor(TigoIPOQuoteInfoFragment::class.java)
        assertEquals("12500 Tsh", quote.findViewById<TextView>(R.id.txttotalshareamount).text.toString())
        waitUntil("the quote SMS") { server.lastSms(agent)?.contains("25 shares") == true }
    }

    /** An order is paid from the wallet. */
    @Test
    fun orderIsPaidFromTheWallet() {
        order("25")

        assertEquals(25L, server.ipoOrders(agent).single()["shares"])
        assertEquals(487_500.0, server.balance(agent)!!, 0.001)
    }

    /** A share count typed with a trailing space is ordered as that count. */
    @Test
    fun orderWithASpaceAfterTheShares() {
        order("25 ")

        assertEquals(25L, server.ipoOrders(agent).single()["shares"])
    }

    /** An amount past the Int range shows the maximum-amount error. */
    @Test
    fun quoteOfAnAmountPastTheIntRangeShowsTheMaximum() {
        linkCsd().tap(R.id.lnr_quote)
        val form = waitFor(TigoIPOGetQuoteFragment::class.java)
        form.type(R.id.quote_amount, "5000000000")
        form.tap(R.id.btn_get_quote)

        assertEquals(main.getString(R.string.qoute_validation_max_amount), form.findViewById<TextView>(R.id.error_qoute_amount).text.toString())
    }

    /** The order's status and its allocation (60% of the shares) show on their screens. */
    @Test
    fun orderStatusAndAllocationShow() {
        order("25")
        shown()!!.view!!.tap(R.id.lnr_check_status)
        val status = waitFor(TigoIPOCheckStatusFragment::class.java)
        waitUntil("the order row") { status.findViewById<RecyclerView>(R.id.ipo_order_status).adapter?.itemCount == 1 }

        main.onBackPressed()
        waitFor(TigoIPOFragment::class.java).tap(R.id.lnr_allocation)
        val allocation = waitFor(TigoIPOCheckAllicationFragment::class.java)
        waitUntil("the allocated shares") { allocation.findViewById<TextView>(R.id.thousandtigoshares_alloc).text.startsWith("15 ") }
    }

    /** The unallocated part of the order comes back to the wallet. */
    @Test
    fun refundOfTheUnallocatedShares() {
        order("25")
        shown()!!.view!!.tap(R.id.lnr_refund)
        val refund = waitFor(TigoIPOCheckrefundFragment::class.java)
        val rows = refund.findViewById<RecyclerView>(R.id.ipo_refund_status)
        waitUntil("the refund row") { rows.childCount == 1 }
        rows.getChildAt(0).findViewById<View>(R.id.btn_refund_item).performClick()
        waitFor(PaybyTigoPesaIPORefundFragment::class.java).run {
            findViewById<PinSubmission>(R.id.pin_refund).setText("1357")
            tap(R.id.refund_shop_confirm_transaction)
        }

        waitUntil("the refund") { server.ipoOrders(agent).single()["refundedDate"] != null }
        assertEquals(492_500.0, server.balance(agent)!!, 0.001)
    }
}
