package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.money.MoneyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Job 53: the agent whitelisted for merchant onboarding opens the merchant tile, picks a new individual merchant and gets the owner's form, each field captioned. */
@RunWith(RobolectricTestRunner::class)
class MerchantOnboardingTest {

    private lateinit var server: StubServer

    @After
    fun stop() = KycTestSupport.stopServer(server)

    @Test
    fun aNewIndividualMerchantGetsTheCaptionedOwnerForm() {
        server = KycTestSupport.startServer()
        server.setParameter("visibleMenuItems", listOf("CheckBalance", "SendMoney", "MerchantTile"))
        val main = AppTesting.logInToMain()
        AppTesting.waitUntil("the merchant tile") { (main.navigator.currentFragment as? MoneyFragment)?.view?.findViewById<View>(R.id.tigo_merchant)?.isShown == true }
        main.findViewById<View>(R.id.tigo_merchant).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.new_merchant).performClick()

        val kinds = KycTestSupport.shown<NewMerchantFragment>(main)
        val individual = kinds.findViewById<Button>(R.id.individual)
        assertEquals("Individual", individual.text.toString())
        individual.performClick()

        val owner = KycTestSupport.shown<AddEntityDetailsFragment>(main)
        assertEquals(main.getString(R.string.merchant_caption_owner_msisdn_input), owner.findViewById<EditText>(R.id.owner_msisdn_input).hint.toString())
        assertEquals("Next", owner.findViewById<Button>(R.id.merchantOwnerNext).text.toString())
    }
}
