/*
 * Calls the interactor's national-ID requests directly against a class-wide StubServer, then
 * applies the same savers the screens use to the app's Services. The first test must keep its
 * order: the fingerprint check's response supplies the tempId and access token that the savers
 * store, and the details request reads that tempId back from Services. The saved details then give
 * the first name and, through CreateSubscriberDistrict, the district. The second test sends a
 * finger position not on record and reads the mismatch reply.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationNidaDetailsParameters
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The registration's national-ID step as the registration screens chain it: the fingerprint check
 * (nidaValidate), its tempId kept in Services, then the registry details (nidaDetails) read with it.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationNidaTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = KycTestSupport.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = KycTestSupport.stopServer(server)
    }

    /** The request RegNIDAVerificationFragment sends for a registration. */
    private fun verification(finger: String) = NIDAValidateRequestParameters(
        finger, "Rk1SAA", "8", "19900202000020000021", "4", "RAW", "testone", "TPESA", "NIDA",
        "255714100100", "Asha", "REGISTRATION", "", null, "", "", "", "1.5.96"
    )

    @Test
    fun aFingerOnRecordPassesAndItsTempIdFetchesTheRegistryDetails() {
        val services = KycTestSupport.services
        val interactor = KycTestSupport.fingerprintInteractor()

        val passed = interactor.VerifyNIDA(verification("R2")).blockingFirst()!!
        assertEquals("SC0000", passed.statusCode)
        // Each saver is built from the response and then applied to Services, as a function would
        // be.
        SetTempIdFromNida(passed)(services)
        SetNidaAccessToken(passed)(services)

        val details = interactor.NidaDetails(RegistrationNidaDetailsParameters(services.getTempID)).blockingFirst()
        NidaDetailsSaver(details)(services)

        assertEquals("Neema", services.getUserNidaDetails.firstName)
        assertEquals("Ilala", CreateSubscriberDistrict(services))
    }

    @Test
    fun aFingerNotOnRecordIsAMismatchNamingTheFingersToTry() {
        val mismatch = KycTestSupport.fingerprintInteractor().VerifyNIDA(verification("L2")).blockingFirst()!!

        assertEquals("NIDA006", mismatch.statusCode)
        // fingerIndexes arrives as one string separated by "|", so it is split before being
        // compared.
        assertEquals(listOf("R1", "R2", "L1"), mismatch.fingerIndexes!!.split("|"))
    }
}
