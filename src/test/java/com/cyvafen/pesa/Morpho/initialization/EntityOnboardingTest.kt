package com.cyvafen.pesa.Morpho.initialization

import android.content.Intent
import android.view.View
import com.cyvafen.pesa.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Job 52: the agent whitelisted for corporate onboarding opens the entity hub and starts a corporate's details. */
@RunWith(RobolectricTestRunner::class)
class EntityOnboardingTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = KycTestSupport.startServer()
    }

    @After
    fun stopServer() = KycTestSupport.stopServer(server)

    /** The corporate button opens the details form in corporate mode, whose helpline link dials the helpline. */
    @Test
    fun theCorporateButtonOpensTheEntityDetails() {
        val main = KycTestSupport.home()
        val hub = KycTestSupport.open<NewEntityOnboardingFragment>(main, R.string.api_name_agent_entity_onboarding)

        hub.findViewById<View>(R.id.corporate).performClick()
        val details = KycTestSupport.shown<AddEntityDetailsFragment>(main)

        assertTrue(KycTestSupport.services.corporateRegisteration)
        details.findViewById<View>(R.id.add_entity_call_tv).performClick()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+" + main.getString(R.string.tigo_pesa_helpline_number), dial.dataString)
    }
}
