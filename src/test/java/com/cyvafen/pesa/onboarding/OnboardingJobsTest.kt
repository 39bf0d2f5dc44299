package com.cyvafen.pesa.onboarding

import android.support.v7.widget.RecyclerView
import android.view.View
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: the terms link of the registration step opens the terms, driven through the onboarding screen's own views. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {
    private val server = AppTesting.startServer()
    private val activity = AppTesting.launch()

    @After
    fun stop() = server.stop()

    private fun shown(id: Int) = activity.findViewById<View>(id).isShown

    /** Picks English, then waits for the registration step. */
    private fun toRegistration() {
        val languages = activity.findViewById<RecyclerView>(R.id.languages_list)
        AppTesting.waitUntil("the languages") { languages.childCount > 0 }
        languages.getChildAt(0).performClick()
        AppTesting.waitUntil("the registration step") { shown(R.id.registration_submit_credentials_step) }
    }

    @Test
    fun theTermsLinkOpensTheTerms() {
        toRegistration()
        val caption = activity.findViewById<View>(R.id.terms_and_conditions_caption)
        caption.performClick()
        caption.performClick()
        assertEquals(TermsAndConditionsActivity::class.java.name, AppTesting.startedFrom(activity)?.component?.className)
    }
}
