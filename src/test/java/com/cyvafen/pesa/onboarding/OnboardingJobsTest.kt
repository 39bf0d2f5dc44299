/*
 * Drives the onboarding activity through registration and login against a test server. AppTesting
 * launches the app into the right step and polls with waitUntil until views or dialogs appear.
 * Each test gets a server, created as a field and stopped after the test. The helpers fill the
 * number, terms box and PIN views and click. The assertions then read the server's device list,
 * the intent the activity started, the visible step and dialog texts. Steps are checked by
 * visibility, so a test passes only once a step is actually on screen.
 */
package com.cyvafen.pesa.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.PinSubmission
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** From the launcher: registration and its number rule, login and its PIN rule, forgot PIN, the terms. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {
    /**
     * Started when the test instance is built, before any launch, so the app's calls reach it;
     * stop() frees it after each test.
     */
    private val server = AppTesting.startServer()
    private lateinit var activity: OnboardingActivity

    @After
    fun stop() = server.stop()

    /**
     * isShown is true only when the view and every ancestor are visible and attached to a window.
     */
    private fun shown(id: Int) = activity.findViewById<View>(id).isShown

    /**
     * Collects the text of every TextView beneath a view, depth-first and joined by spaces, so
     * error areas holding several messages can be searched with contains; leaves that are not text
     * add an empty string.
     */
    private fun texts(view: View): String =
        if (view is ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) } else (view as? TextView)?.text?.toString() ?: ""

    /** Launches on a fresh install, picks English, then waits for the registration step. */
    private fun toRegistration() {
        activity = AppTesting.launchToRegistration()
    }

    /** Launches on a device the seed agent registered before, then waits for the login step. */
    private fun toLogin() {
        activity = AppTesting.launchAsRegisteredAgent()
    }

    private fun submitMsisdn(msisdn: String) {
        // Ticks the terms box each time, so the number is the only input these tests vary.
        activity.findViewById<CheckBox>(R.id.terms_and_conditions).isChecked = true
        activity.findViewById<CaptionedSubmission>(R.id.registration_phone_number).setText(msisdn)
        activity.findViewById<View>(R.id.registration_next).performClick()
    }

    private fun logIn(pin: String) {
        activity.findViewById<PinSubmission>(R.id.login_pin_code).setText(pin)
        activity.findViewById<View>(R.id.log_in).performClick()
    }

    @Test
    fun aNewAgentRegistersWithTheSmsCodeAndLandsOnTheLogin() {
        toRegistration()
        // Device count taken before registering, so the later check is relative to whatever the
        // server already holds for this number.
        val devices = server.devices("255711000002").size
        AppTesting.register(activity, server, "255711000002", "2468")
        AppTesting.waitUntil("the login step") { shown(R.id.login_step) }
        // A successful registration adds exactly one device for the number on the server.
        assertEquals(devices + 1, server.devices("255711000002").size)
        // The login step offers the number just registered.
        assertTrue(activity.findViewById<CaptionedSubmission>(R.id.login_phone_number).text.endsWith("711000002"))
    }

    @Test
    fun aMismatchedConfirmPinLeavesTheCodeStepOpenToCorrectIt() {
        toRegistration()
        submitMsisdn("255711000003")
        // Waits for the code step and the confirm-PIN view together, because the mismatch needs
        // the second PIN field.
        AppTesting.waitUntil("the code step with its confirm PIN") { shown(R.id.registration_authenticate_step) && shown(R.id.confirm_pin_code) }
        activity.findViewById<PinSubmission>(R.id.registration_pin_code).setText("2580")
        activity.findViewById<PinSubmission>(R.id.confirm_pin_code).setText("2581")
        activity.findViewById<View>(R.id.register).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The mismatch message appears in a dialog; cancelling it must leave the code step open
        // for correction.
        assertEquals("New PIN and Confirm PIN mismatch!!!", dialog.findViewById<TextView>(R.id.error_messages_otp).text.toString())
        dialog.findViewById<View>(R.id.error_cancel).performClick()
        AppTesting.waitUntil("the dialog closed") { !dialog.isShowing }
        assertTrue(shown(R.id.registration_authenticate_step))
    }

    @Test
    fun registerWithTheTermsUntickedShowsTheMessageBesideRegister() {
        toRegistration()
        // A copy of the device list, so the equality below shows that registering with the terms
        // unticked left the server's devices unchanged.
        val devices = server.devices("255711000002").toList()
        AppTesting.register(activity, server, "255711000002", "2468", terms = false)
        val error = activity.findViewById<View>(R.id.terms_and_conditions_error)
        AppTesting.waitUntil("the terms message") { error.isShown && texts(error).contains("Please accept the terms and conditions.") }
        assertTrue(shown(R.id.registration_authenticate_step))
        assertEquals(devices, server.devices("255711000002"))
    }

    @Test
    fun anEmptyOrMalformedNumberIsRefused() {
        toRegistration()
        val errors = activity.findViewById<View>(R.id.submit_credentials_error_messages)
        submitMsisdn("")
        // The expected text is built from the same string resources the app formats, so the check
        // follows translations.
        val empty = activity.getString(R.string.cannot_be_empty, activity.getString(R.string.phone_number))
        AppTesting.waitUntil("the empty error") { texts(errors).contains(empty) }
        // A number containing letters reaches the format rule rather than the empty rule.
        submitMsisdn("12ab")
        AppTesting.waitUntil("the format error") { texts(errors).contains(activity.getString(R.string.phone_number_you_entered_is_invalid)) }
        assertTrue(shown(R.id.registration_submit_credentials_step))
    }

    @Test
    fun theRightPinStartsTheMainScreen() {
        toLogin()
        logIn("1357")
        // startedFrom reads the intent the activity started; its component names the activity that
        // was launched.
        AppTesting.waitUntil("MainActivity") { AppTesting.startedFrom(activity)?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun aWrongPinShowsTheErrorAndStaysOnTheLogin() {
        toLogin()
        logIn("1111")
        // The server refuses the wrong PIN, and its answer appears in an ApiErrorReactionDialog
        // while no activity is started.
        AppTesting.waitUntil("the wrong PIN's error") { (ShadowDialog.getLatestDialog() as? ApiErrorReactionDialog)?.isShowing == true }
        assertEquals("Incorrect PIN. Please try again.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString())
        assertTrue(shown(R.id.login_step))
        assertNull(AppTesting.startedFrom(activity))
    }

    @Test
    fun aShortPinShowsThePinRuleAndStaysOnTheLogin() {
        toLogin()
        logIn("13")
        // The rule text is formatted with the PIN label and the minimum 4; the two characters of
        // 13 are too few, so this message shows and nothing is started.
        val rule = activity.getString(R.string.x_needs_to_have_at_least_y_characters, activity.getString(R.string.pin), "4")
        AppTesting.waitUntil("the PIN rule") { texts(activity.findViewById(R.id.login_error_messages)).contains(rule) }
        assertTrue(shown(R.id.login_step))
        assertNull(AppTesting.startedFrom(activity))
    }

    @Test
    fun forgotPinShowsItsDialog() {
        toLogin()
        activity.findViewById<View>(R.id.forgot_pin).performClick()
        AppTesting.waitUntil("the forgot PIN dialog") { (ShadowDialog.getLatestDialog() as? ForgotPinDialog)?.isShowing == true }
    }

    @Test
    fun theTermsLinkOpensTheTerms() {
        toRegistration()
        val caption = activity.findViewById<View>(R.id.terms_and_conditions_caption)
        caption.performClick()
        caption.performClick()
        // The intent started from the caption must target the terms activity.
        assertEquals(TermsAndConditionsActivity::class.java.name, AppTesting.startedFrom(activity)?.component?.className)
    }
}
