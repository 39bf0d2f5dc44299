/*
 * Runs a selfcare menu screen and three number-lookup requests that start from it. The presenter
 * sends view states. render filters each state's menu list against nine navigation resource
 * strings and hands the result to the RecyclerView adapter, and a menu held in services can fill
 * the list earlier, in onViewCreated. A row click either navigates through the main activity or
 * opens a number-entry dialog. From that dialog, a registration or subscriber status request shows
 * a spinner, delivers its result on the main thread and ends in a custom message dialog, while
 * HTTP or session errors hand control to an authenticator. The two status subscriptions are
 * collected in a CompositeDisposable that is cleared when the view is destroyed.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.fromservices.*
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.Services
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.requests.selfcareMenu
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import retrofit2.HttpException

/**
 * The fragment is its own TigoappSelfcareView, so onViewCreated binds the presenter to this
 * instance and the presenter's states arrive through render.
 */
class TigoAppSelfCareFragmentOld:
        RxFragment<
                TigoappSelfcareView,
                TigoappSelfcareViewState
                >(),
        TigoappSelfcareView {

    // Holds the number typed for the latest registration or subscriber status check, and stays
    // empty until the first check. SubscriberStatusOldAuthenticator reads it to repeat the
    // subscriber request after signing in again.
    var MSISDN = ""

    // Rebuilds a view state from its saved string form through ViewStateParser.
    override val deserializeState: (String) -> TigoappSelfcareViewState

        get() = { ViewStateParser(it) }

    // Ignores any restored state and returns the single lazily created tiledPresenter, so the
    // first call needs the fragment attached to a context.
    override val createPresenter: (TigoappSelfcareViewState?) -> RxPresenter<TigoappSelfcareView, TigoappSelfcareViewState>

        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigoapp_selfcare_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.bindIntentions(this)

        fromServices(CachedParametersGetter)
        this.view.findViewById<RecyclerView>(R.id.selfcare_menu).layoutManager = LinearLayoutManager(context)
        // Clicks are dispatched on the item's navigation value. Seven literal keys open screens
        // through the main activity's navigator, CHECKREGISTRATION opens the number dialog in mode
        // 1 and CHECKSUBSCRIBER opens it in mode 2. An unlisted key does nothing, and a null key
        // throws.
        this.view.findViewById<RecyclerView>(R.id.selfcare_menu).adapter = TigoAppSelfCareAdapter(requireContext()).apply {
            onRowclicked = {

                when(it.navigation!!){
                    "tigoMobileItem" ->{

                        inMainActivity {

                            navigator.goTo(getString(R.string.api_name_tigoMobileItem), null)

                        }

                    }

                    "add/modify_email"-> {

                        inMainActivity {

                            navigator.goTo(getString(R.string.api_name_add_modify_email), null)

                        }

                    }

                    "tigoPesaItem" -> {

                        inMainActivity {

                            navigator.goTo(getString(R.string.api_name_tigoPesaItem), null)

                        }

                    }

                    "TIGO_INFORMATION" ->{

                        inMainActivity {

                            navigator.goTo(getString(R.string.api_name_tigo_information), null)

                        }

                    }

                    "CHECKSUBSCRIBER"->
                    {
                        // Mode 2 selects the subscriber status check in ShowInterNetSettings.
                        ShowInterNetSettings(2)

                    }

                    "CHECKREGISTRATION"->
                    {
                        // Mode 1 selects the registration status check in ShowInterNetSettings.
                        ShowInterNetSettings(1)

                    }

                    "E-STATEMENT"-> {

                        inMainActivity {

                            navigator.goTo(getString(R.string.api_name_tigoapp_e_statement), null)

                        }
                    }

                    "TIGO-CUSTOMER-SUPPORT"->{

                        inMainActivity {

                            navigator.goTo(getString(R.string.api_name_tigoapp_customer_support), null)
                        }
                    }

                    "PERSONALINFORMATIONITEM_NOC"->{

                        inMainActivity {

                            navigator.goTo(getString(R.string.api_name_personalinformationitem), null)

                        }

                    }
                }
            }
        }

        // Fills the list from menu data already held in services. Only items whose navigation
        // equals one of nine resource-string names are kept, in their original order, and an item
        // with a null navigation throws.
        if(fromServices(HasSelfcareMenu))
        {
            var newData = arrayListOf<selfcareMenu>()
            fromServices(SelfcareMenuList).forEach { item->

                when(item.navigation!!) {

                    getString(R.string.api_name_personalinformationitem) -> {

                        newData.add(item)

                    }

                    getString(R.string.api_name_tigoapp_customer_support) -> {

                        newData.add(item)

                    }

                    getString(R.string.api_name_tigoMobileItem) -> {
                        newData.add(item)
                    }

                    getString(R.string.api_name_tigo_information) -> {
                        newData.add(item)
                    }

                    getString(R.string.api_name_tigoapp_e_statement) -> {
                        newData.add(item)
                    }

                    getString(R.string.api_name_add_modify_email) -> {
                        newData.add(item)
                    }

                    getString(R.string.api_name_tigoPesaItem) -> {
                        newData.add(item)
                    }

                    getString(R.string.api_name_checkregistration) -> {
                        newData.add(item)
                    }

                    getString(R.string.api_name_checksubscriber) -> {
                        newData.add(item)
                    }
                }
            }
            (this.view.findViewById<RecyclerView>(R.id.selfcare_menu).adapter as TigoAppSelfCareAdapter).updateItems(
                    newData)
        }

        fromServices{
            // Reports this screen as Selfcare to the analytics config each time the view is
            // created.
            firebaseConfig.setCurrentScreen(this@TigoAppSelfCareFragmentOld.context,"Selfcare")
        }
    }

    // Rebuilds the list from the state's menu using the same nine-name filter as onViewCreated,
    // then passes the API state to handleApiState with the error-reaction subject and the dialog
    // holder. A state without a menu list leaves the adapter untouched, so the earlier list stays
    // on screen.
    override fun render(viewState: TigoappSelfcareViewState) {
        val tag = tag.method("render")

        logDebug(tag) { viewState.toString() }

        viewState.data?.mResponse?.listselfcareMenu?.let {
            var newData = arrayListOf<selfcareMenu>()
            it.forEach { item ->
                with(item.navigation!!) {
                    when(this) {
                        getString(R.string.api_name_personalinformationitem) -> {
                            newData.add(item)
                        }
                        getString(R.string.api_name_tigoapp_customer_support) -> {
                            newData.add(item)
                        }
                        getString(R.string.api_name_tigoMobileItem) -> {
                            newData.add(item)
                        }
                        getString(R.string.api_name_tigo_information) -> {
                            newData.add(item)
                        }
                        getString(R.string.api_name_tigoapp_e_statement) -> {
                            newData.add(item)
                        }
                        getString(R.string.api_name_add_modify_email) -> {
                            newData.add(item)
                        }
                        getString(R.string.api_name_tigoPesaItem) -> {
                            newData.add(item)
                        }
                        getString(R.string.api_name_checkregistration) -> {
                            newData.add(item)
                        }
                        getString(R.string.api_name_checksubscriber) -> {
                            newData.add(item)
                        }
                    }
                }
            }
            (requireView().findViewById<RecyclerView>(R.id.selfcare_menu).adapter as TigoAppSelfCareAdapter).updateItems(
                    newData)
            // Stores the full, unfiltered menu list in services, not only the filtered rows shown.
            fromServices{
                selfcareMenus = viewState.data!!.mResponse!!.listselfcareMenu!!
            }
        }

        val tagApiState = this.tag.method("render")

        val currentApiState = viewState.currentApiState

        handleApiState(context, tagApiState, currentApiState, null, apiErrorReactionIntentions, {}, apiDialog)
    }

    override fun onResume() {

        super.onResume()

        // Reapplies the selfcare toolbar on every resume, not only on first creation.
        inMainActivity { SelfCareOnResumeToolbar(it) }
    }

    override fun onDestroyView() {
        // Disposing the status subscriptions here stops their callbacks, which call requireView,
        // from running once the view is gone. clear, unlike dispose, leaves the container usable
        // for a view created later.
        disposables.clear()
        super.onDestroyView()
    }

    private val tag = Tag(Layer.VIEW, this)

    private val disposables = CompositeDisposable()

    // Allows one sign-in retry per subscriber check. The dialog resets it to false, the first
    // HttpException sets it to true and starts SubscriberStatusOldAuthenticator, and a second
    // HttpException on the replayed request shows the generic error instead.
    private var subscriberStatusReauthenticated = false

    // callFrom picks both the wording and the request sent: 1 sends a registration status check
    // and 2 a subscriber status check. Any other value sends the internet-setting request, keeping
    // the field prefilled from MsisdnProvider. Modes 1 and 2 clear that prefill, so the agent
    // types any number.
    internal fun ShowInterNetSettings(callFrom:Int)
    {

        val mDialogView = LayoutInflater.from(context).inflate(R.layout.internet_settings_dialog, null)
        fromServices(CachedParametersGetter)
        // AlertDialogBuilder
        val mBuilder = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")
        // show dialog
        val mAlertDialog = mBuilder.show()
        // With a transparent window background, only the inflated layout's own background shows.
        // Touching outside closes the dialog without sending anything, since only the button
        // sends.
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)
        mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn).setText(fromServices(MsisdnProvider))

        if(callFrom==1)
        {
            mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn).setText("")

            mDialogView.findViewById<TextView>(R.id.prompt_title).text = "Dear Agent"
            mDialogView.findViewById<TextView>(R.id.prompt_description).text = "Check registration status for self and others"
            mDialogView.findViewById<TextView>(R.id.Prompt_code_desc).setText(getString(R.string.phone_number))
            mDialogView.findViewById<Button>(R.id.internet_setting_btn).text = "Check Status"

        }
        if(callFrom==2)
        {

            mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn).setText("")

            mDialogView.findViewById<TextView>(R.id.prompt_title).text = "Dear Agent"

            mDialogView.findViewById<TextView>(R.id.prompt_description).text =
                    "Check subscriber status for self and others"

            mDialogView.findViewById<TextView>(R.id.Prompt_code_desc).setText(getString(R.string.phone_number))

            mDialogView.findViewById<Button>(R.id.internet_setting_btn).text = "Check Status"
        }

        mDialogView.findViewById<Button>(R.id.internet_setting_btn).setOnClickListener {

            val msisdn = mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn).text.toString()

            // The input is trimmed both for this check and for sending, so " 123 " is sent as
            // "123". Input made only of spaces keeps the dialog open with an error on the field.
            if (msisdn.trim() != "") {

                if(callFrom==1)
                {
                    requestStatus(msisdn.trim())
                }
                else if(callFrom==2)
                {
                    // Reset before each fresh subscriber check so that this request gets its own
                    // single sign-in retry.
                    subscriberStatusReauthenticated = false
                    requestSubscriberStatus(msisdn.trim())
                }
                else
                {
                    requestInternetSetting(msisdn.trim())
                }

                // The dialog is dismissed only after a request has started; the empty-input branch
                // leaves it open.
                mAlertDialog.dismiss()
            } else
            {

                mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn).error =
                        "Please enter valid MSISDN."
            }
        }



    }


    // Sends the internet-setting request with the session token from StatusSessionToken and the
    // typed number, and reports the outcome as toasts on the main thread.
    private fun requestInternetSetting(msisdn:String) {

        val responseParameters = InterNetSettingRequestParameters(requireContext().fromServices { StatusSessionToken(it) }, msisdn )

        val observable  = requireContext().fromServices{ interNetSettingInterator }.getInterNetSettingDetails(responseParameters)
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(Consumer<InterNetSettingDetails> { responseStatus -> handleResponse(responseStatus) },
                Consumer<Throwable> { error -> handleError(error) })
    }
    // Shows the response message as a short toast whatever the status; a null response shows
    // nothing.
    private fun handleResponse(responseStatus: InterNetSettingDetails?)
     {

         if (responseStatus!=null)
         {

             if(responseStatus.Status.toString()=="Ok")
             {

                 Toast.makeText(context, responseStatus!!.Message.toString(), Toast.LENGTH_SHORT).show()
             }
             else
             {
                 Toast.makeText(context, responseStatus!!.Message.toString(), Toast.LENGTH_SHORT).show()
             }

         }


     }

     // Shows a fixed toast and ignores the throwable's details.
     private fun handleError(t: Throwable?)
    {
        Toast.makeText(context,"handleError", Toast.LENGTH_SHORT).show()
     }

    // Stores the number in MSISDN, shows the spinner and requests the registration status. The
    // response handler hides the spinner, as do most branches of the error handler.
    internal fun requestStatus(msisdn:String) {
        MSISDN=msisdn
        requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.VISIBLE
        val responseParameters = InterNetSettingRequestParameters(requireContext().fromServices { StatusSessionToken(it) }, msisdn )
        val observable  =requireContext().fromServices{ interNetSettingInterator }.getRegistrationStatus(responseParameters)
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(observable.subscribe(Consumer<InterNetSettingDetails> { responseStatus -> handleResponseRegistrationStatus(responseStatus) },
                Consumer<Throwable> { error -> handleErrorRegStatus(error) }))
    }

    // Ok and Failed, in any letter case, both display the server's Message, which must be non-null
    // here. Any other status shows the generic retry text.
    private fun handleResponseRegistrationStatus(responseStatus: InterNetSettingDetails?)
    {
        requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
        if (responseStatus!=null)
        {
            if(responseStatus.Status.toString().equals("Ok",true)||responseStatus.Status.toString().equals("Failed",true))
            {
               ShowErroDialog(responseStatus!!.Message!!)
            }
            else
            {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }

        }
    }
    // An HttpException hands control to RegStatusAuthenticator and hides the spinner. An
    // IOException thrown inside that block instead reloads cached parameters and hides the
    // spinner. A null throwable throws at the message check below.
    private fun handleErrorRegStatus(t: Throwable?)
    {


        if (t is HttpException)
        {
            try
            {

                fromServices(RegStatusAuthenticator(this))

                requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
                Log.e("Error","HTTP Exception")
            } catch (e: IOException)
            {
                fromServices(CachedParametersGetter)
                requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
                e.printStackTrace()
            }

        }
        else {
            // A message containing "session" (any case) is handed to the session handler. Other
            // non-null messages hide the spinner and show the generic dialog.
            if (t!!.message!=null)
            {
                if(!requireActivity().isFinishing)
                {


                    if(t!!.message.toString().contains("session", ignoreCase = true))
                    {

                        // This path leaves the spinner visible.
                        fromServices(RegStatusAuthenticator(this@TigoAppSelfCareFragmentOld))
                    }
                    else
                    {
                        requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                    }

                }
            }
            else
            {
                // A message-less error reloads cached parameters and hides the spinner even while
                // the activity is finishing; only the dialog is skipped in that case.
                fromServices(CachedParametersGetter)
                requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
                if(!requireActivity().isFinishing)
                {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))


                }
            }

        }

    }




    // Created on first use, with main-thread scheduling, the selfcare interactor factory from
    // services and the current context. requireContext throws if that first use comes before the
    // fragment is attached.
    private val tiledPresenter by lazy {
        TigoappSelfcarePresenter(
                AndroidSchedulers.mainThread(),
                fromServices(SelfcareInteractorFactory),
                requireContext())
    }

    // The PublishSubject stays private. The override below returns hide(), so code reading the
    // stream cannot cast it back and emit into it, while handleApiState in render receives the
    // subject itself.
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        return apiErrorReactionIntentions.hide()!!
    }

    // Kept as a field so that every render passes the same dialog holder to handleApiState.
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()


    // Shows a message in the custom dialog with the logo hidden and an empty bold title. Touching
    // outside does not close it; only its button does. Error text and successful results, such as
    // the subscriber status, both go through it.
    internal fun ShowErroDialog(messagebody: String) {

        val dialogViewCancel = LayoutInflater.from(context).inflate(
                R.layout.dse_dialog, null)
        val mBuilderCancelCancel = AlertDialog.Builder(context)
                .setView(dialogViewCancel)
                .setTitle("")
        val mAlertDialog = mBuilderCancelCancel.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        dialogViewCancel.findViewById<ImageView>(R.id.logo_image)!!.visibility = View.GONE
        dialogViewCancel.findViewById<TextView>(R.id.dsetitle)!!.text = ""
        dialogViewCancel.findViewById<TextView>(R.id.dsedescription).text = messagebody
        dialogViewCancel.findViewById<TextView>(R.id.dsetitle).setTypeface(
                dialogViewCancel.findViewById<TextView>(R.id.dsetitle).typeface,
                Typeface.BOLD)
        dialogViewCancel.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialogViewCancel.findViewById<Button>(R.id.dse_cancleprmotp)
                .setBackgroundResource(R.drawable.confirm_button)
        //cancel button click of custom layout
        dialogViewCancel.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
        }
    }


    // Same flow as requestStatus, for subscriber status. It leaves subscriberStatusReauthenticated
    // alone, so the authenticator's replay keeps the flag set by the first HttpException.
    internal fun requestSubscriberStatus(msisdn:String)
    {

        MSISDN=msisdn

        requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.VISIBLE

        val responseParameters = InterNetSettingRequestParameters(requireContext().fromServices { StatusSessionToken(it) }, msisdn )

        val observable  = requireContext().fromServices{interNetSettingInterator}.getSubscriberStatus(responseParameters)
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(observable.subscribe(Consumer<InterNetSettingDetails> { responseStatus -> handleResponseSubscriberStatus(responseStatus) },
                Consumer<Throwable> { error -> handleErrorSubscriberStatus(error) }))
    }

    private fun handleResponseSubscriberStatus(responseStatus: InterNetSettingDetails?)
    {

        requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
        if (responseStatus!=null)
        {

            if(responseStatus.Status.toString().equals("Ok",true))
            {
                // Joins CustomerType, which must be non-null, and customerStatus with a comma: A
                // and B give "A,B", and a null customerStatus gives "A,null".
                ShowErroDialog(responseStatus!!.CustomerType!!+","+responseStatus!!.customerStatus)
            }
            else if(responseStatus.Status.toString().equals("Failed",true))
            {
                ShowErroDialog(responseStatus!!.Message!!)
            }
            else
            {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }
    // Same routing as handleErrorRegStatus, except that an HttpException starts a sign-in only
    // once per check, tracked by subscriberStatusReauthenticated.
    private fun handleErrorSubscriberStatus(t: Throwable?)
    {

        if (t is HttpException)
        {
            try
            {

                if (!subscriberStatusReauthenticated)
                {
                    subscriberStatusReauthenticated = true
                    fromServices(SubscriberStatusOldAuthenticator(this))
                }
                else
                {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }

                requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
                Log.e("Error","HTTP Exception")
            } catch (e: IOException)
            {
                fromServices(CachedParametersGetter)
                requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
                e.printStackTrace()
            }

        }
        else {
            if (t!!.message!=null)
            {
                if(!requireActivity().isFinishing)
                {


                    if(t!!.message.toString().contains("session", ignoreCase = true))
                    {

                        // This path starts the authenticator without reading or setting
                        // subscriberStatusReauthenticated, and leaves the spinner visible.
                        fromServices(SubscriberStatusOldAuthenticator(this@TigoAppSelfCareFragmentOld))
                    }
                    else
                    {
                        requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                    }

                }
            }
            else
            {
                fromServices(CachedParametersGetter)

                requireView().findViewById<View>(R.id.loading_reg_status).visibility=View.GONE
                if(!requireActivity().isFinishing)
                {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }

        }

    }


}

/**
 * Signs the agent in again after the subscriber-status check of the old selfcare screen met an
 * expired session, then asks for the subscriber status of the same number again.
 */
internal class SubscriberStatusOldAuthenticator(private val fragment: TigoAppSelfCareFragmentOld) :
    (Services) -> Disposable {

    /**
     * Signs in with the number stored in preferences, not the typed MSISDN, observing on the main
     * thread. On success it saves the new session token before asking again; on failure it records
     * request type App, hides the spinner and shows the error.
     */
    override fun invoke(services: Services): Disposable {
        return AuthenticateInteractor(services.api, services.preferences)
            .authenticate(services.preferences.retrieveMsisdn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ authenticationResponse ->
                services.preferences.saveToken(authenticationResponse.sessionToken!!)
                // The replay calls requestSubscriberStatus directly and skips the dialog's reset,
                // so a second HttpException ends in the generic error rather than another sign-in.
                fragment.requestSubscriberStatus(fragment.MSISDN)
            }, { error ->
                fromServices(fragment) { preferences.saveRequestType("App") }
                // If the fragment's view no longer exists, the spinner lookup is skipped instead
                // of throwing.
                fragment.view?.findViewById<View>(R.id.loading_reg_status)?.visibility = View.GONE
                // A null error message is shown as the text null.
                fragment.ShowErroDialog(error.message.toString())
            })
    }
}
