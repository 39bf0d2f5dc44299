package com.cyvafen.pesa.SuscriberList

import android.widget.Button
import android.widget.TextView
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * The lines of a national ID, fetched as the confirm list fetches them, offer on each row
 * only the confirmations the rules leave open (one primary, at most four secondaries, none for a
 * line not registered biometrically when the check was by national ID).
 */
@RunWith(RobolectricTestRunner::class)
class ConfirmMSISDNRowsTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = KycAgentTestServer.start()
    }

    @After
    fun stopServer() = KycAgentTestServer.stop(server)

    private fun rows(): Map<String, ConfirmMSISDNItemView> {
        val services = KycAgentTestServer.services
        val lines = FingerPrintInterator(services.api, services.preferences)
            .getMSISDNList(ListOfMSISDNParameters(false, false, "19850707000040000014", 0, 10, 1, true, "", false, ""))
            .blockingFirst()!!
        assertEquals("SC0000", lines.statusCode)
        return lines.respData!!.associate { line ->
            line.registrationDTO!!.customerMsisdn!! to
                ConfirmMSISDNItemView(RuntimeEnvironment.getApplication()).also { it.render(line) }
        }
    }

    private fun ConfirmMSISDNItemView.open(id: Int) = findViewById<Button>(id).isEnabled

    private fun ConfirmMSISDNItemView.type() = findViewById<TextView>(R.id.txt_LineType).text.toString()

    @Test
    fun rowsOfferOnlyTheConfirmationsLeftOpen() {
        val services = KycAgentTestServer.services
        services.primaryMSISDNAvailable = true
        services.secondaryMSISDNCount = "0"
        services.setConfirmMSISDNOptionSelected("NIDA")

        val rows = rows()
        assertEquals(setOf("255712000001", "255712000004", "255712000005"), rows.keys)

        // The confirmed primary line: nothing left to do, not even barring.
        val primary = rows.getValue("255712000001")
        assertEquals("Primary", primary.type())
        assertEquals(listOf(false, false, false), listOf(primary.open(R.id.btn_primary), primary.open(R.id.btn_secondary), primary.open(R.id.btn_bar)))

        // An unconfirmed line while a primary exists: secondary or bar.
        val second = rows.getValue("255712000004")
        assertEquals(listOf(false, true, true), listOf(second.open(R.id.btn_primary), second.open(R.id.btn_secondary), second.open(R.id.btn_bar)))

        // A line registered without fingerprints can't be linked, only barred.
        val nonBiometric = rows.getValue("255712000005")
        assertEquals("NON BIOMETRIC", nonBiometric.type())
        assertEquals(listOf(false, false, true), listOf(nonBiometric.open(R.id.btn_primary), nonBiometric.open(R.id.btn_secondary), nonBiometric.open(R.id.btn_bar)))
    }

    @Test
    fun withoutPrimaryOnlyPrimaryIsOfferedAndFourSecondariesCloseSecondary() {
        val services = KycAgentTestServer.services
        services.setConfirmMSISDNOptionSelected("")

        services.primaryMSISDNAvailable = false
        services.secondaryMSISDNCount = "0"
        val noPrimary = rows().getValue("255712000004")
        assertEquals(listOf(true, false), listOf(noPrimary.open(R.id.btn_primary), noPrimary.open(R.id.btn_secondary)))

        services.primaryMSISDNAvailable = true
        services.secondaryMSISDNCount = "4"
        val full = rows().getValue("255712000004")
        assertEquals(listOf(false, false, true), listOf(full.open(R.id.btn_primary), full.open(R.id.btn_secondary), full.open(R.id.btn_bar)))
    }
}
