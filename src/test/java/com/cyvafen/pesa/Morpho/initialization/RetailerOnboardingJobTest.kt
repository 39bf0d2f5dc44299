package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Job 41 (retailer onboarding): the check the contract screen makes before the retailer goes on. */
@RunWith(RobolectricTestRunner::class)
class RetailerOnboardingJobTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        server = KycTestSupport.startServer()
    }

    @After
    fun stop() = KycTestSupport.stopServer(server)

    private fun latestDialogSays(text: String) =
        ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<TextView>(R.id.dsedescription)?.text?.toString() == text } == true

    @Test
    fun aContractWithoutASignatureIsRefused() {
        val main: MainActivity = KycTestSupport.home()
        val contract = KycTestSupport.open<OnboardContractFragment>(main, R.string.api_name_agent_onboard_contract)

        contract.findViewById<View>(R.id.confirm_contract_sign).performClick()

        AppTesting.waitUntil("the signature message") { latestDialogSays("Please capture the valid signature.") }
        assertTrue(main.navigator.currentFragment is OnboardContractFragment)
        assertNull(server.retailer("255712000003"))
    }
}
