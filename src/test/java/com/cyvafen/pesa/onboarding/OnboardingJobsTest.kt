package com.cyvafen.pesa.onboarding

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.PinSubmission
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Jobs 1-3: registration, login and their rules, driven through the onboarding screen's own views. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {
    private val server = AppTesting.startServer()
    private val activity = AppTesting.launch()

    @After
    fun stop() = server.stop()

    private fun shown(id: Int) = activity.findViewById<View>(id).isShown

    private fun texts(view: View): String =
        if (view is ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) } else (view as? TextView)?.text?.toString() ?: ""

    /** Picks English, then waits for the registration step. */
    private fun toRegistration() {
        val languages = activity.findViewById<RecyclerView>(R.id.languages_list)
        AppTesting.waitUntil("the languages") { languages.childCount > 0 }
        languages.getChildAt(0).performClick()
        AppTesting.waitUntil("the registration step") { shown(R.id.registration_submit_credentials_step) }
    }

    private fun submitMsisdn(msisdn: String) {
        activity.findViewById<CaptionedSubmission>(R.id.registration_phone_number).setText(msisdn)
        activity.findViewById<CheckBox>(R.id.terms_and_conditions).isChecked = true
        activity.findViewById<View>(R.id.registration_next).performClick()
    }

    private fun logIn(pin: String) {
        activity.findViewById<PinSubmission>(R.id.login_pin_code).setText(pin)
        activity.findViewById<View>(R.id.log_in).performClick()
    }

    @Test
    fun aNewNumberRegistersAndLogsInWithItsPin() {
        toRegistration()
        submitMsisdn("255712000002")
        AppTesting.waitUntil("the code step") { shown(R.id.registration_authenticate_step) }
        activity.findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setText(server.lastOtp("255712000002"))
        activity.findViewById<View>(R.id.register).performClick()
        AppTesting.waitUntil("the login step") { shown(R.id.login_step) }
        logIn("1111")
        AppTesting.waitUntil("the wrong PIN's error") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(shown(R.id.login_step))
        ShadowDialog.getLatestDialog().dismiss()
        logIn("8642")
        AppTesting.waitUntil("MainActivity") { AppTesting.startedFrom(activity)?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun anEmptyOrMalformedNumberIsRefused() {
        toRegistration()
        val errors = activity.findViewById<View>(R.id.submit_credentials_error_messages)
        submitMsisdn("")
        AppTesting.waitUntil("the empty error") { texts(errors).contains(activity.getString(R.string.cannot_be_empty)) }
        submitMsisdn("12ab")
        AppTesting.waitUntil("the format error") { texts(errors).contains(activity.getString(R.string.phone_number_you_entered_is_invalid)) }
        assertTrue(shown(R.id.registration_submit_credentials_step))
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
