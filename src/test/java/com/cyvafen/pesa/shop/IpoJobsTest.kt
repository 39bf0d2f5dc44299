package com.cyvafen.pesa.shop

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.TigoIPO.SaveCsdIdAction
import com.cyvafen.pesa.TigoIPO.SetCachedIpoAction
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.shop.ShopIpoTestSupport.errorOf
import com.cyvafen.pesa.shop.ShopIpoTestSupport.login
import com.cyvafen.pesa.shop.ShopIpoTestSupport.payInteractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Jobs 22 to 27 (share offer) through the app's API, its IPO cache in Services and its payment interactor. */
@RunWith(RobolectricTestRunner::class)
class IpoJobsTest {

    private lateinit var server: StubServer
    private lateinit var services: Services

    @Before
    fun start() {
        server = ShopIpoTestSupport.startServer()
        services = login("255712000001", "device-subscriber-1", "4321")
    }

    @After
    fun stop() {
        server.stop()
    }

    private val token get() = services.preferences.retrieveToken()

    private fun verifyCsd(account: String, pin: String) =
        services.api.VerifyCSD(VerifyCSDParameters(token, account, pin)).blockingFirst()

    private fun order(shares: String, amount: String) =
        payInteractor(services).planPayWithTigoPesaIPO("4321", shares, amount, "B01", "500").blockingFirst()

    /** Job 22: the hub's menu rows open the IPO screens, and the info shows the share price. */
    @Test
    fun hubAndInfo() {
        SetCachedIpoAction(services.api.getIPOMenu(UserInfoParameters(token)).blockingFirst()).invoke(services)
        services.cachedIPOKYC = services.api.getIPOKYC(UserInfoParameters(token)).blockingFirst().mResponse

        val context = RuntimeEnvironment.getApplication()
        val rows = services.getIPO.listIPOMenu!!.map { it.navigation }
        listOf(R.string.api_name_ipo_info, R.string.api_name_ccd_details, R.string.api_name_get_quote,
            R.string.api_name_ipo_place_order, R.string.api_name_ipo_order_status, R.string.api_name_get_allocation,
            R.string.api_name_get_refund).forEach { assertTrue(context.getString(it), context.getString(it) in rows) }
        assertEquals("500", services.getIPOKYC.IPOSharePrice)
        assertEquals("0", services.api.TotalInfoIPO(UserInfoParameters(token)).blockingFirst().orderDetails!!.orderCount)
    }

    /** Job 23: the CSD account and its PIN link the account; the code sent by SMS confirms it. */
    @Test
    fun csdAccount() {
        assertEquals("Ok", verifyCsd("0000000123456", "2580").status)
        val confirmed = services.api.VerifyCSDOTP(VerifyCSDOTPParameters(token, server.lastOtp("255712000001")!!))
            .blockingFirst()
        SaveCsdIdAction(confirmed).invoke(services)

        assertEquals("0000000123456", services.preferences.retrieveCSDID())
        assertEquals("0000000123456", server.csdAccount("255712000001"))
    }

    /** Job 24: the quote goes out by SMS with the shares and their price. */
    @Test
    fun quote() {
        val sent = services.api.SendSMSQuote(SendSMSQuoteParameters(token, "500", "12500", "25")).blockingFirst()

        assertEquals("Ok", sent.status)
        assertTrue(server.lastSms("255712000001")!!.contains("25 shares"))
    }

    /** Job 25: an order is paid from the wallet and numbered. */
    @Test
    fun placeOrder() {
        verifyCsd("0000000123456", "2580")

        val placed = order("25", "12500")

        assertEquals("IPO000001", placed.orderNo)
        assertEquals(67_500.0, server.balance("255712000001")!!, 0.001)
        assertEquals(25L, server.ipoOrders("255712000001").single()["shares"])
    }

    /** Job 26: the order list and the allocation list the status and allocation screens read. */
    @Test
    fun orderStatusAndAllocation() {
        verifyCsd("0000000123456", "2580")
        order("25", "12500")

        services.cacheIPOOrderItem = services.api.OrderListIPO(UserInfoParameters(token)).blockingFirst().mResponse
        services.setCacheAllocationOrders(services.api.AllocateAndUnAllocateList(UserInfoParameters(token)).blockingFirst())

        assertEquals("25", services.getIPOOrderItem.listofOrders!!.single().noShares)
        val unallocated = services.getAllocationOrders.mResponse!!.unAllocatedDetails!!.single()
        assertEquals("10", unallocated.unAllocatedShares)
        assertEquals("5000", unallocated.unAllocatedAmount)
    }

    /** Job 27: the unallocated part of the order picked on the refund list comes back to the wallet. */
    @Test
    fun refund() {
        verifyCsd("0000000123456", "2580")
        order("25", "12500")
        services.setCacheAllocationOrders(services.api.AllocateAndUnAllocateList(UserInfoParameters(token)).blockingFirst())
        val pick = services.getAllocationOrders.mResponse!!.unAllocatedDetails!!.single()
        services.refundAmount = pick.unAllocatedAmount
        services.refundOrderNumber = pick.orderNumber

        payInteractor(services).planPayWithRefundIPO("4321", services.getRefundAmount, services.getRefundOrderNumber)
            .blockingFirst()

        assertEquals(72_500.0, server.balance("255712000001")!!, 0.001)
        assertTrue(server.ipoOrders("255712000001").single()["refundedDate"] != null)
    }

    /** The offer's rules: CSD PIN, an order needs a CSD account and the minimum, a refund is once and exact. */
    @Test
    fun ipoErrors() {
        assertNotEquals("Ok", verifyCsd("0000000123456", "0000").status)
        val pay = payInteractor(services)
        assertEquals(Error.GENERAL, errorOf(pay) { pay.planPayWithTigoPesaIPO("4321", "25", "12500", "B01", "500") })

        verifyCsd("0000000123456", "2580")
        assertEquals(Error.TRANSACTION_BELOW_MINIMUM, errorOf(pay) { pay.planPayWithTigoPesaIPO("4321", "5", "2500", "B01", "500") })
        assertEquals(Error.INVALID_AMOUNT, errorOf(pay) { pay.planPayWithTigoPesaIPO("4321", "25", "100", "B01", "500") })
        order("25", "12500")
        assertEquals(Error.INVALID_AMOUNT, errorOf(pay) { pay.planPayWithRefundIPO("4321", "12500", "IPO000001") })
        pay.planPayWithRefundIPO("4321", "5000", "IPO000001").blockingFirst()
        assertEquals(Error.GENERAL, errorOf(pay) { pay.planPayWithRefundIPO("4321", "5000", "IPO000001") })
        assertEquals(72_500.0, server.balance("255712000001")!!, 0.001)
    }
}
