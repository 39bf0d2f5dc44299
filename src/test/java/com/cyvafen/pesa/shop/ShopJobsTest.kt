/*
 * Runs the shop jobs without screens: it logs in through the app's API via ShopIpoTestSupport,
 * fills the Services caches that the shop code reads, and pays with PaybyTigoPesaInteractor. Every
 * Observable is awaited with blockingFirst, so each step has finished before the next one starts.
 * Outcomes are read back from the StubServer as balances and bundles by number, and refusals are
 * read as error codes through errorOf. Each test starts its own server first, because login
 * already calls it.
 */
package com.cyvafen.pesa.shop

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.shop.ShopIpoTestSupport.errorOf
import com.cyvafen.pesa.shop.ShopIpoTestSupport.login
import com.cyvafen.pesa.shop.ShopIpoTestSupport.payInteractor
import com.cyvafen.pesa.shop.buybundleNew.CacheBuybundleItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The shop jobs through the app's API, its shop cache in Services and its payment interactor. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        server = ShopIpoTestSupport.startServer()
    }

    @After
    fun stop() {
        server.stop()
    }

    /** The daily data offer picked from the shop list is paid from the wallet and lands on the number. */
    @Test
    fun buyABundleAndPay() {
        // login stores this number and the session token in preferences; retrieveToken below reads
        // that token back for each request.
        val services = login("255712000001", "device-subscriber-1", "4321")
        services.cachedBuybundle = services.api
            .getBuyBundleDetails(BuybundleParameters(services.preferences.retrieveToken(), null, true)).blockingFirst()
        // The first offer named Daily, then below its Data sub-product's first item; any missing
        // level fails the test through !!.
        val daily = services.getBuybundle.offers!!.bundle!!.buybundlelist!!.first { it.prod_name == "Daily" }
        // The item is read back from services on the next line, so the payment uses exactly what
        // this call stored there.
        CacheBuybundleItem(daily.prod_desc!!.first { it.sub_prod_name == "Data" }.sub_data!!.first()).invoke(services)

        val item = services.getcachedBuybundleitem
        // The empty last argument means no home-broadband number; the same empty value with a home
        // bundle is refused in paymentErrors.
        val paid = payInteractor(services)
            .planPayWithTigoPesa("4321", item.productId!!, item.detail!!, item.priceTag!!, "").blockingFirst()

        assertNotNull(paid.transactionId)
        // The delta of 0.001 absorbs floating-point noise; the amounts themselves are whole.
        assertEquals(79_000.0, server.balance("255712000001")!!, 0.001)
        // single() fails if the number holds no bundles or more than one, so exactly the one
        // bought must be there.
        assertEquals("DD1", server.bundles("255712000001").single().path("id").asText())
    }

    /** The shop balance the balance page reads shows the bundle bought. */
    @Test
    fun shopBalance() {
        val services = login("255712000001", "device-subscriber-1", "4321")
        // A 500 bundle is bought first, so the shop balance has a voice plan to report.
        payInteractor(services).planPayWithTigoPesa("4321", "VD1", "Daily 30 min", "500", "").blockingFirst()

        services.cachedTigoShopResponse = services.api
            .getTigoShop(TigoShopParameters(services.preferences.retrieveToken())).blockingFirst().AppResponse

        assertEquals("30 min", services.getcachedTigoShopResponse.shopvoice!!.main)
        assertEquals("Daily 30 min", services.getcachedTigoShopResponse.shopvoice!!.planDatadetails!!.single().title)
        // The data side stays at 0 MB because only a voice bundle was bought.
        assertEquals("0 MB", services.getcachedTigoShopResponse.shopdata!!.main)
    }

    /** The linked home-broadband number is listed, a home bundle is paid for it and its balance shows it. */
    @Test
    fun homeBroadbandBundle() {
        val services = login("255712000001", "device-subscriber-1", "4321")
        val token = services.preferences.retrieveToken()
        // single() requires exactly one home-broadband number linked to this subscriber.
        val hbb = services.api.getHbbNumber(HBBMappingRequestParameters(token)).blockingFirst().response!!.hbbmsisdn!!.single()
        // The number stored here is read back through getHBBMSISDN for both the payment and the
        // balance query.
        services.setHBBMSISDN(hbb)
        services.cachedHBBBuybundle = services.api.getHBBBuyBundleDetails(BuybundleParameters(token, null, false)).blockingFirst()
        // The Weekly offer must have exactly one sub-product and one item, or single() fails.
        val home = services.getHBBBuybundle!!.offers!!.buybundlelist!!.first { it.prod_name == "Weekly" }
            .prod_desc!!.single().sub_data!!.single()

        // Passing the home-broadband number as the last argument is what separates this call from
        // the refused one in paymentErrors.
        payInteractor(services).planPayWithTigoPesa("4321", home.productId!!, home.detail!!, home.priceTag!!, services.getHBBMSISDN)
            .blockingFirst()

        services.cachedTigoShopHBBResponse = services.api
            .getHBBDetail(HBBBalanceParameters(services.getHBBMSISDN, token)).blockingFirst().AppResponse
        // 51200 MB is 50 × 1024, which matches the Home 50 GB bundle that paymentErrors names for
        // HW1.
        assertEquals("51200 MB", services.getcachedTigoShopHBBResponse.shopdata!!.main)
        // The 15 000 price is taken from the subscriber's wallet, while the bundle itself lands on
        // the home-broadband number.
        assertEquals(65_000.0, server.balance("255712000001")!!, 0.001)
        assertEquals("HW1", server.bundles(hbb).single().path("id").asText())
    }

    /** The server's visible tiles name every agent-shop tile the hub reveals. */
    @Test
    fun agentShopHubTilesAreListed() {
        // The agent's login, because the hub tiles appear in the agent's visible menu items.
        val services = login("255711000001", "device-agent-1", "1357")
        val visible = services.api.getParameters().blockingFirst().visibleMenuItems!!
        val context = RuntimeEnvironment.getApplication()
        // Each tile's API name must appear in the list; the failure message is the missing name.
        listOf(
            R.string.api_name_tigo_agent_shop, R.string.api_name_tigo_shop_sell_airtime,
            R.string.api_name_tigo_shop_sell_tigo_packages, R.string.api_name_tigo_shop_sell_tigo_packages_others,
            R.string.api_name_tigo_shop_bill_pay, R.string.api_name_tigo_shop_transfer_to_bank,
            R.string.api_name_tigo_shop_request_statement
        ).forEach { assertTrue(context.getString(it), context.getString(it) in visible) }
    }

    /** The payment's rules: PIN length, wrong PIN, too little money, a home bundle without its number. */
    @Test
    fun paymentErrors() {
        val services = login("255712000002", "device-subscriber-2", "8642")
        val pay = payInteractor(services)
        // A two-digit PIN is rejected, while the account's four-digit PIN passes the check.
        assertNotEquals(VALID, pay.validatePin("12"))
        assertEquals(VALID, pay.validatePin("8642"))

        // With a wrong PIN the server returns INCORRECT_PIN_CODE, and errorOf reads it from the
        // interactor's state stream.
        assertEquals(Error.INCORRECT_PIN_CODE, errorOf(pay) { pay.planPayWithTigoPesa("1111", "DD1", "Daily 1 GB", "1000", "") })
        // This subscriber has 1 000, less than the 5 000 price, so the payment is refused as
        // insufficient.
        assertEquals(Error.INSUFFICIENT_BALANCE, errorOf(pay) { pay.planPayWithTigoPesa("8642", "DW1", "Weekly 5 GB", "5000", "") })
        // A home bundle with an empty number is refused because a required field is missing.
        assertEquals(Error.MANDATORY_KEY_MISSING_FIELD, errorOf(pay) { pay.planPayWithTigoPesa("8642", "HW1", "Home 50 GB", "15000", "") })
        // None of the three refused calls took any money or left a bundle.
        assertEquals(1_000.0, server.balance("255712000002")!!, 0.001)
        assertTrue(server.bundles("255712000002").isEmpty())
    }
}
