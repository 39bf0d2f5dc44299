/*
 * Runs the settings presenter and interactor against a logged-in test server, with an object in
 * place of the Android view. The view's intention streams are subjects that the tests push into.
 * Each render stores the latest view state, which tests poll with awaitUntil before checking the
 * server's records for PIN, language and devices. The presenter runs on the trampoline scheduler,
 * so its work happens on the calling thread. The interactor's two callbacks count app and activity
 * restarts. Streams that no test drives return Observable.never, so they emit nothing and never
 * complete.
 */
package com.cyvafen.pesa.settings

import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.settings.ChangeEmailIntention
import com.cyvafen.pesa.domain.settings.ChangeLanguageIntention
import com.cyvafen.pesa.domain.settings.ChangePinDisplayedViewState
import com.cyvafen.pesa.domain.settings.ChangePinIntention
import com.cyvafen.pesa.domain.settings.DeregisterAllDevicesIntention
import com.cyvafen.pesa.domain.settings.DeregisterDeviceIntention
import com.cyvafen.pesa.domain.settings.DisplayDialogIntention
import com.cyvafen.pesa.domain.settings.DisplayedDialog
import com.cyvafen.pesa.domain.settings.SettingsPresenter
import com.cyvafen.pesa.domain.settings.SettingsView
import com.cyvafen.pesa.domain.settings.SettingsViewState
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.tigoapp.SelfcareTesting
import com.cyvafen.pesa.tigoapp.SelfcareTesting.awaitUntil
import com.cyvafen.pesa.tigoapp.SelfcareTesting.server
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The settings flow (PIN, e-mail, language, devices) from its presenter and interactor to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    /**
     * One subject for each intention the tests drive; an emission reaches the presenter only after
     * bindIntentions in start has subscribed to it.
     */
    private val pins = PublishSubject.create<ChangePinIntention>()
    private val emails = PublishSubject.create<ChangeEmailIntention>()
    private val languages = PublishSubject.create<ChangeLanguageIntention>()
    private val deregistrations = PublishSubject.create<DeregisterDeviceIntention>()
    private val dialogs = PublishSubject.create<DisplayDialogIntention>()
    /**
     * The last rendered state, null until the first render.
     */
    private var state: SettingsViewState? = null
    /**
     * Incremented by the interactor's two callbacks, so tests can tell a whole-app restart from an
     * activity restart.
     */
    private var restarted = 0
    private var activityRestarted = 0

    private val view = object : SettingsView {
        override fun changeEmailIntentions() = emails
        override fun displayDialogIntentions() = dialogs
        override fun changeLanguageIntentions() = languages
        override fun pinChangeSuccessConsumed(): Observable<Unit> = Observable.never()
        override fun changePinIntentions() = pins
        override fun deregisterDeviceIntentions() = deregistrations
        override fun deregisterAllDevicesIntentions(): Observable<DeregisterAllDevicesIntention> = Observable.never()
        override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = Observable.never()
        override fun render(viewState: SettingsViewState) {
            state = viewState
        }
    }

    @Before
    fun start() {
        // The server is started and logged in first, so the interactor gets preferences and an API
        // that already hold the session.
        SelfcareTesting.startServer()
        val services = SelfcareTesting.login()
        val interactor = SettingsInteractor(services.preferences, services.api, listOf(Locale("en", "TZ"), Locale("sw")),
            { restarted++ }, { activityRestarted++ }, 4)
        SettingsPresenter(Schedulers.trampoline(), interactor, 4, '*').apply {
            attachView(view)
            bindIntentions(view)
        }
    }

    @After
    fun stop() = SelfcareTesting.stopServer()

    @Test
    fun changesPinLanguageAndEmailAndListsDevices() {
        // The account name and the single in-use device come from the screen's own loads, which
        // start once the intentions are bound.
        awaitUntil("the account and device list") { state?.fullName == "Daudi Kombo" && state?.deviceList?.devices?.size == 1 }
        assertTrue(state!!.deviceList.devices[0].inUse)

        // Old PIN, new PIN and repeat; after the success dialog, the server's stored PIN is the
        // new one.
        pins.onNext(ChangePinIntention("4321", "2580", "2580"))
        awaitUntil("the PIN-changed dialog") { state?.dialogDisplayedViewState?.dialog == DisplayedDialog.PIN_CHANGED_SUCCESSFULLY }
        assertEquals("2580", server.pin(SelfcareTesting.MSISDN))

        languages.onNext(ChangeLanguageIntention(Locale("sw")))
        awaitUntil("the new language") { state?.language == Locale("sw") }
        assertEquals("sw", server.language(SelfcareTesting.MSISDN))
        // Changing the language restarts the activity once.
        assertEquals(1, activityRestarted)

        emails.onNext(ChangeEmailIntention("daudi.k@example.com", "daudi.k@example.com"))
        awaitUntil("the new e-mail") { state?.email == "daudi.k@example.com" }
    }

    @Test
    fun deregisteringThisDeviceRemovesItAndRestartsTheApp() {
        awaitUntil("the device list") { state?.deviceList?.devices?.size == 1 }
        // Deregistering the device in use, confirmed with the PIN, empties the server's device
        // list and fires the app-restart callback once.
        deregistrations.onNext(DeregisterDeviceIntention(state!!.deviceList.devices[0], "4321"))
        awaitUntil("the restart") { restarted == 1 }
        assertEquals(emptyList<String>(), server.devices(SelfcareTesting.MSISDN))
    }

    @Test
    fun badPinsAreRefusedBeforeOrByTheServer() {
        // The screen's own calls (account, devices) end first, so their states don't close the form.
        awaitUntil("the loaded screen") { state?.fullName != null && state?.deviceList?.devices?.size == 1 && state?.currentApiState == IDLE }
        // Too short, and a repeated PIN that differs: the form comes back invalid, nothing is sent.
        pins.onNext(ChangePinIntention("4321", "2580", "2581"))
        // The null check keeps waiting while no form state exists; 2580 against 2581 fails the
        // repeat field.
        awaitUntil("the mismatch") {
            (state?.dialogDisplayedViewState as? ChangePinDisplayedViewState)?.content?.repeatPin?.validationResult.let { it != null && it != VALID }
        }
        // 25 has only two characters, too few for the form, so the new-PIN field fails.
        pins.onNext(ChangePinIntention("4321", "25", "25"))
        awaitUntil("the short PIN") {
            (state?.dialogDisplayedViewState as? ChangePinDisplayedViewState)?.content?.newPin?.validationResult.let { it != null && it != VALID }
        }
        // A wrong old PIN passes the form and the server refuses it.
        pins.onNext(ChangePinIntention("1111", "2580", "2580"))
        // The form cannot check the old PIN, so only the server refuses it, with
        // INCORRECT_PIN_CODE as the error detail; the stored PIN stays 4321.
        awaitUntil("the server's refusal") {
            ((state?.currentApiState as? ErrorState)?.apiError as? ApiSpecificError)?.detail == Error.INCORRECT_PIN_CODE
        }
        assertEquals("4321", server.pin(SelfcareTesting.MSISDN))
    }
}
