/*
 * A screen that shows the user's personal and account details, edits them through dialogs, and
 * reports user actions to a presenter as RxJava streams. onViewCreated hides rows according to the
 * selfcareMenuSettings flags and picks which one of four sections is visible. It also wires static
 * buttons and logs the screen view. Each render call pushes a PersonalinfoViewState into the
 * views, then the current dialog, then the API loading or error state. Clicks and dialog
 * confirmations go into PublishSubjects, which the presenter reads through the intention accessors
 * after onResume binds it.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.fromservices.*
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.IdleState
import com.cyvafen.pesa.domain.api.OngoingState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.selfcareMenuSettings
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.settings.ChangeEmailIntention
import com.cyvafen.pesa.domain.settings.ChangeLanguageIntention
import com.cyvafen.pesa.domain.settings.ChangePinIntention
import com.cyvafen.pesa.domain.settings.DeregisterAllDevicesIntention
import com.cyvafen.pesa.domain.settings.DeregisterDeviceIntention
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.settings.ChangeLanguageDialog
import com.cyvafen.pesa.settings.DeregisterDeviceDialog
import com.cyvafen.pesa.settings.DevicesListView
import com.cyvafen.pesa.settings.PinChangeSuccessDialog
import com.cyvafen.pesa.settings.SupportedLanguages
import com.cyvafen.pesa.show
import com.cyvafen.pesa.tigoapp.personalinfo.DisplayedDialog.*
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as both the fragment and the PersonalinfoView the presenter talks to, so the presenter's
 * outputs arrive in render and its inputs come from the intention methods at the bottom.
 */
class PersonalinformationFragment :
    RxFragment<PersonalinfoView, PersonalinfoViewState>(),
    PersonalinfoView {

    /**
     * Logging tag passed to handleApiState and logError, with the calling method name appended.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Every subject below is a PublishSubject, so an item pushed before the presenter subscribes
     * is dropped rather than buffered; clicks before onResume's bindIntentions are lost.
     */
    private val deregisterDeviceIntentions: PublishSubject<DeregisterDeviceIntention> = PublishSubject.create()
    private val displayDialogIntentions: PublishSubject<DisplayDialogIntention> = PublishSubject.create()
    private val pinChangeSuccessConsumedIntentions : PublishSubject<Unit> = PublishSubject.create()
    private val changeEmailIntentions: PublishSubject<ChangeEmailIntention> = PublishSubject.create()
    private val changeLanguageIntentions: PublishSubject<ChangeLanguageIntention> = PublishSubject.create()
    private val changePinIntentions: PublishSubject<ChangePinIntention> = PublishSubject.create()
    /**
     * Fed by handleApiState when an error dialog's reaction is chosen, not by any view in this
     * file.
     */
    private val apiErrorReactionIntentions : PublishSubject<ApiErrorReaction> = PublishSubject.create()
    /**
     * Shared by all three branches of renderApiState: idle and ongoing dismiss it, and error hands
     * it to handleApiState.
     */
    private val apiErrorDialog : DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()
    private val deregisterAllDevicesIntentions : PublishSubject<DeregisterAllDevicesIntention> = PublishSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater?.inflate(R.layout.tigoapp_personalinfo_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each check below hides a row, and usually its separator, only when the field equals the
        // exact string "false"; a null result, a null field or any other value leaves the row
        // showing.
        var dbResult: selfcareMenuSettings? = fromServices(SelfcareMenuSettingsSelector)

        if (dbResult?.PI_phoneNumber == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_phone_number).hide()
            requireView().findViewById<View>(R.id.lnr_phone_number_separator).hide()
        }
        if (dbResult?.PI_name == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_username).hide()
            requireView().findViewById<View>(R.id.lnr_username_separator).hide()
        }
        if (dbResult?.PI_DOB == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_dob).hide()
            requireView().findViewById<View>(R.id.lnr_dob_separator).hide()
        }
        // Both this flag and PI_selectedLanguage act on the same lnr_email_language container, so
        // either one being "false" hides it.
        if (dbResult?.PI_emailAddress == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_email_language).hide()
        }
        if (dbResult?.PI_selectedLanguage == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_email_language).hide()
        }
        if (dbResult?.TM_accountType == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_account).hide()
            requireView().findViewById<View>(R.id.lnr_account_separator).hide()
        }
        if (dbResult?.TM_registrationDate == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_registration).hide()
            requireView().findViewById<View>(R.id.lnr_registration_separator).hide()
        }
        if (dbResult?.TM_simRegisterStatus == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_sim_status).hide()
            requireView().findViewById<View>(R.id.lnr_sim_status_separator).hide()
        }
        if (dbResult?.TM_PUK == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_puk).hide()
        }
        if (dbResult?.TP_changeTigoPesaPIN == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_change_tigo_pesa).hide()
        }
        if (dbResult?.TP_TransactionReversal == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_trans_reversal).hide()
            requireView().findViewById<View>(R.id.lnr_trans_reversal_separator).hide()
        }
        if (dbResult?.TP_eStatement == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_estatement_tigo_pesa).hide()
        }
        if (dbResult?.TP_resetTigoPesaPIN == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_reset_tigo_pesa).hide()
            requireView().findViewById<View>(R.id.lnr_reset_tigo_pesa_separator).hide()
        }
        if (dbResult?.TP_unbarTigoPesaAccount == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_unbar_tigo_pesa).hide()
            requireView().findViewById<View>(R.id.lnr_unbar_tigo_pesa_separator).hide()
        }

        // Picks exactly one of the four top-level sections. If no service is active, only
        // lnr_personal_information shows. Otherwise TigoPesaActive wins first and shows
        // lnr_tigo_pesa, then TigoDeviceActive shows lnr_tigo_device, and the remaining case shows
        // lnr_tigo_mobile.
        val isShow = fromServices(AnyTigoServiceActive)

        if (isShow) {
            val isBookMarkPage = fromServices(TigoPesaActive)
            if (isBookMarkPage) {

                requireView().findViewById<LinearLayout>(R.id.lnr_personal_information).visibility =
                    View.GONE

                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility = View.VISIBLE

                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility =
                    View.GONE

                requireView().findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility =
                    View.GONE

            } else {
                // Reached only when AnyTigoServiceActive is true and TigoPesaActive is false.
                val isFromMyBookMark = fromServices(TigoDeviceActive)

                if (isFromMyBookMark) {
                    requireView().findViewById<LinearLayout>(R.id.lnr_personal_information).visibility =
                        View.GONE

                    requireView().findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility = View.GONE

                    requireView().findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility =
                        View.GONE

                    requireView().findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.lnr_personal_information).visibility =
                        View.GONE

                    requireView().findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility = View.GONE

                    requireView().findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility =
                        View.VISIBLE

                    requireView().findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility =
                        View.GONE
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnr_personal_information).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.lnr_tigo_pesa).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.lnr_tigo_mobile).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.lnr_tigo_device).visibility = View.GONE
        }



        // These listeners are set once per view creation; the buttons in renderTopSection are
        // instead re-bound on every render.
        requireView().findViewById<Button>(R.id.btn_transaction_reverse).setOnClickListener(InMainActivityClickListener(this))

        requireView().findViewById<Button>(R.id.btn_unbar_tigoPesa_account).setOnClickListener {
            inMainActivity {
                ShowComingSoonDialog(it)
            }
        }

        requireView().findViewById<Button>(R.id.btn_reset_tigoPesa_pin).setOnClickListener {
            inMainActivity {
                ShowComingSoonDialogAlt(it)
            }
        }

        requireView().findViewById<Button>(R.id.btn_statement).setOnClickListener {
            // The navigator is looked up at click time, not captured at setup, so it comes from
            // whatever main activity is attached when the button is pressed.
            val navigator = fromMainActivity { ActivityNavigatorSelector(it) }
            navigator.goTo(getString(R.string.api_name_tigoapp_e_statement), null)
        }

        fromServices {
            it.firebaseConfig.setCurrentScreen(requireContext(), "Personal Info")
        }
        // The timestamp uses the device's default time zone and the default locale's month
        // abbreviations, because SimpleDateFormat is built with no Locale argument.
        val calendar = Calendar.getInstance()
        val date = calendar.getTime()
        val format1 = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = format1.format(date)

        fromServices {
            val gaConfig = it.gaConfig
            // The value returned for ImeiSelector is passed as the event name argument of
            // logEventTrigger.
            val eventName = fromServices(ImeiSelector)
            gaConfig.logEventTrigger(
                eventName,
                formattedDate,
                requireContext(),
                it.preferences.retrieveMsisdn(),
                "Personal Information",
                "Personal Information",
                "Self Care"
            )
        }

        // The base class is called only after every visibility change, listener and logging call
        // above has run.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The order is fixed: text fields first, then the device list, then any dialog, and the API
     * state last, so the loading overlay and error dialog reflect the newest state after the
     * content is updated.
     */
    override fun render(viewState: PersonalinfoViewState) {
        renderTopSection(viewState)
        renderAccountInfo(viewState)
        renderDeviceList(viewState)
        // A null dialogDisplayedViewState means no dialog step is taken in this render.
        viewState.dialogDisplayedViewState?.let { dialogState ->
            inMainActivity { RenderDialogLambda(dialogState, this@PersonalinformationFragment)(it) }
        }
        renderApiState(viewState.currentApiState)
    }

    private fun renderDeviceList(viewState: PersonalinfoViewState) {
        // Passes the whole devices collection on each render; how the list updates itself is left
        // to DevicesListView.
        requireView().findViewById<DevicesListView>(R.id.devices_list).render(viewState.deviceList.devices)
    }

    private fun renderTopSection(viewState: PersonalinfoViewState) {
        val emailAddress = viewState.EMAIL
        // Both null and "" show the email_not_set placeholder; only a non-empty address is shown
        // and saved.
        requireView().findViewById<TextView>(R.id.email).text = if(emailAddress==null || emailAddress.isEmpty()) getString(R.string.email_not_set) else emailAddress
        if (emailAddress != null && emailAddress.isNotEmpty())
        {
            // Runs on every render with a non-empty email, so the saved preference always matches
            // the last email the state carried.
            fromServices { it.preferences.saveEmail(emailAddress) }
        }

        // setOnClickListener replaces the previous listener, so re-binding here on each render
        // leaves exactly one listener per button.
        requireView().findViewById<Button>(R.id.change_email).setOnClickListener {
            displayDialogIntentions.onNext(DisplayDialogIntention(CHANGE_EMAIL))
        }

        requireView().findViewById<TextView>(R.id.language).text = getString(SupportedLanguages.getDisplayNameFor(viewState.language))
        requireView().findViewById<Button>(R.id.change_language).setOnClickListener {
            // For the fused-app configuration a LANGUAGE_SETTINGS bookmark is posted before the
            // dialog intention is emitted; otherwise only the intention is sent.
            if (fromServices { it.configManager.isFusedApp() })
            {
                fromServices{it.postBookmarkUsecases.postBookmark("LANGUAGE_SETTINGS", "Settings", "Settings")}
            }
            displayDialogIntentions.onNext(DisplayDialogIntention(CHANGE_LANGUAGE))
        }

        requireView().findViewById<TextView>(R.id.pin).text = viewState.pin
        requireView().findViewById<Button>(R.id.change_pin).setOnClickListener {
            displayDialogIntentions.onNext(DisplayDialogIntention(CHANGE_PIN))
        }
    }

    private fun renderAccountInfo(viewState: PersonalinfoViewState) {

        requireView().findViewById<TextView>(R.id.phone_number).text = viewState.msisdn
        requireView().findViewById<TextView>(R.id.user_name).text=viewState.fullName
        requireView().findViewById<TextView>(R.id.date_of_birth).text = viewState.dob
        requireView().findViewById<TextView>(R.id.account_type).text = viewState.CustomerType
        requireView().findViewById<TextView>(R.id.registration_date).text = viewState.registrationDate
        requireView().findViewById<TextView>(R.id.sim_registration_status).text = viewState.registrationStatus
        // A non-null status reveals the child row, even when the status is an empty string.
        // Nothing here sets it back to gone, so once shown it stays visible until the view is
        // recreated.
        if(viewState.registrationStatus != null ){
            requireView().findViewById<LinearLayout>(R.id.lnr_child_registration_status).visibility = View.VISIBLE
        }

        // With no PUK the btn_puk and btn_puk_enabled visibility is left as the layout defines it.
        // With a PUK, the text is formatted into puk_code once, the enabled button shows it in a
        // dialog that only OK can close, and the plain button is swapped out.
        viewState.PUK?.let {
            val s = resources.getString(R.string.puk_code,it.toString())
            requireView().findViewById<Button>(R.id.btn_puk_enabled).setOnClickListener {
                MaterialAlertDialogBuilder(requireContext(),R.style.AlertDialog)
                        .setView(layoutInflater.inflate(R.layout.tigoapp_show_status_dialog, null))
                        .setMessage(s)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
            }
            requireView().findViewById<Button>(R.id.btn_puk).visibility=View.GONE
            requireView().findViewById<Button>(R.id.btn_puk_enabled).visibility=View.VISIBLE
        }

        // Only an explicit false swaps the icon to ic_close; null or true keeps whatever image the
        // layout supplies.
        viewState.RegisterIcon?.let {
            if(!it){
                requireView().findViewById<ImageView>(R.id.img_registration_status).setImageResource(R.drawable.ic_close)
            }
        }

    }

    /**
     * The overlay is shown only while a request is ongoing. Leaving the error state, whether to
     * idle or ongoing, closes any error dialog still on screen.
     */
    private fun renderApiState(apiState : ApiState) {
        when (apiState) {
            is IdleState -> {requireView().findViewById<FrameLayout>(R.id.loading).hide();apiErrorDialog.dismiss()}
            is OngoingState -> {requireView().findViewById<FrameLayout>(R.id.loading).show();apiErrorDialog.dismiss()}
            is ErrorState -> {requireView().findViewById<FrameLayout>(R.id.loading).visibility = View.GONE;handleApiState(context, tag.method("renderApiState"),apiState,null,apiErrorReactionIntentions,dialog = apiErrorDialog)}
        }
    }

    /**
     * Maps the requested dialog kind to a dialog whose confirm callback pushes the matching
     * intention. Each branch casts viewState to the subtype paired with that kind, so a state
     * whose dialog field and class disagree throws ClassCastException. For example, CHANGE_PIN
     * with a state that is not ChangePinDisplayedViewState fails at the cast.
     */
    fun getDialogFor(viewState : DialogDisplayedViewState) : Dialog? {
        when (viewState.dialog) {
            // The email dialog's callback forwards both the new and the repeated address, so
            // comparing them is left to whoever consumes ChangeEmailIntention.
            CHANGE_EMAIL -> return TigoappChangeEmailDialog(
                requireContext(),
                (viewState as ChangeEmailDisplayedViewState).content,
                { new: String, repeatedNew: String -> changeEmailIntentions.onNext(ChangeEmailIntention(new, repeatedNew)) })
            // Confirming in the info dialog does not deregister at once; it asks for the
            // DEREGISTER_DEVICE dialog for that device through displayDialogIntentions.
            INFO_DEVICE -> return TigoappInfoDeviceDialog(
                requireContext(),
                (viewState as InfoDeviceDisplayedViewState).device,
                { device -> displayDialogIntentions.onNext(DisplayDeregisterDeviceIntention(device)) })
            // viewState.device compiles because the cast earlier in this branch smart-casts
            // viewState to DeregisterDeviceViewState.
            DEREGISTER_DEVICE -> return DeregisterDeviceDialog(
                requireContext(),
                (viewState as DeregisterDeviceViewState).pin,
                R.string.device_deregistration,
                R.string.to_deregister_device_enter_your_pin,
                { pin -> deregisterDeviceIntentions.onNext(DeregisterDeviceIntention(viewState.device, pin)) })
            // Uses the same dialog class as single-device deregistration, with different titles
            // and an intention that carries only the PIN.
            DEREGISTER_ALL -> return DeregisterDeviceDialog(
                requireContext(),
                (viewState as DeregisterAllDevicesViewState).pin,
                R.string.all_devices_deregistration,
                R.string.to_deregister_all_devices_enter_your_pin,
                { pin -> deregisterAllDevicesIntentions.onNext(DeregisterAllDevicesIntention(pin)) })
            CHANGE_LANGUAGE -> return ChangeLanguageDialog(
                requireContext(),
                (viewState as ChangeLanguageDisplayedViewState).supportedLocales,
                viewState.currentLanguage,
                { locale -> changeLanguageIntentions.onNext(ChangeLanguageIntention(locale))})
            CHANGE_PIN -> return TigoappChangePinDialog(
                requireContext(),
                (viewState as ChangePinDisplayedViewState).content,
                onConfirm = { old: String, new: String, repeatedNew: String -> changePinIntentions.onNext(ChangePinIntention(old, new, repeatedNew) )}
            )
            // Confirming only tells the presenter the success message was consumed; it carries no
            // data.
            PIN_CHANGED_SUCCESSFULLY -> return PinChangeSuccessDialog(requireContext(), {pinChangeSuccessConsumedIntentions.onNext(Unit)})
            else -> {}
        }
        // Reached for any kind without a branch above. A non-null kind is logged as unexpected,
        // while a null kind returns null silently.
        if (viewState.dialog != null) logError(tag.method("getDialogFor"), { viewState.toString() })
        return null
    }

    override fun onResume() {
        super.onResume()
        // Binding happens on every resume, after super.onResume, so the intention streams are
        // connected each time the screen comes back.
        presenter.bindIntentions(this)
        // Set here instead of in onViewCreated, so the device callback is reinstalled on every
        // resume alongside the presenter binding.
        requireView().findViewById<DevicesListView>(R.id.devices_list).viewButtonClickListener = {
            deviceItem ->  displayDialogIntentions.onNext(DisplayInfoDeviceIntention(deviceItem))
        }

        //google analytics
        val isShow = fromServices(AnyTigoServiceActive)

        // Follows the same branch order as the section selection in onViewCreated, and each branch
        // sends its own analytics label. The labels are "Personal Information" for the
        // lnr_tigo_pesa case, with suffix _D for device, _MNO for the remaining active case, and
        // _M when no service is active.
        if (isShow) {
            val isBookMarkPage = fromServices(TigoPesaActive)
            if (isBookMarkPage) {
                 inMainActivity {
                    it.setGoogleAnalytics(
                        "Personal Information",
                        "Personal Information",
                        "Self Care"
                    )
                }

            } else {
                val isFromMyBookMark = fromServices(TigoDeviceActive)

                if (isFromMyBookMark) {
                    inMainActivity {
                        it.setGoogleAnalytics(
                            "Personal Information_D",
                            "Personal Information",
                            "Self Care"
                        )
                    }

                } else {
                    inMainActivity {
                        it.setGoogleAnalytics(
                            "Personal Information_MNO",
                            "Personal Information",
                            "Self Care"
                        )
                    }

                }
            }
        } else {
            inMainActivity {
                it.setGoogleAnalytics(
                    "Personal Information_M",
                    "Personal Information",
                    "Self Care"
                )
            }
        }
    }

    /**
     * hide() on an RxJava Subject returns a plain Observable, so the presenter can subscribe to
     * these streams but cannot cast them back and emit into them.
     */
    override fun displayDialogIntentions(): Observable<DisplayDialogIntention> = displayDialogIntentions.hide()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()
    override fun changeEmailIntentions() : Observable<ChangeEmailIntention> = changeEmailIntentions.hide()
    override fun changeLanguageIntentions() : Observable<ChangeLanguageIntention> = changeLanguageIntentions.hide()
    override fun changePinIntentions() : Observable<ChangePinIntention> = changePinIntentions.hide()
    override fun pinChangeSuccessConsumed() : Observable<Unit> = pinChangeSuccessConsumedIntentions.hide()
    override fun deregisterDeviceIntentions() : Observable<DeregisterDeviceIntention> = deregisterDeviceIntentions.hide()
    override fun deregisterAllDevicesIntentions() : Observable<DeregisterAllDevicesIntention> = deregisterAllDevicesIntentions.hide()

    /**
     * Lazy, so one presenter is built on first access and then reused for the life of this
     * fragment instance.
     */
    private val tiledPresenter  : PersonalinfoPresenter by lazy { PresenterProvider(this)() }
    /**
     * Turns a saved string back into a PersonalinfoViewState when the base class restores state.
     */
    override val deserializeState: (String) -> PersonalinfoViewState = PersonalinfoStateDeserializer
    /**
     * Ignores the state argument and always returns the same lazily built presenter, so repeated
     * calls never create a second one.
     */
    override val createPresenter : (PersonalinfoViewState?) -> RxPresenter<PersonalinfoView, PersonalinfoViewState> = {tiledPresenter}

}
