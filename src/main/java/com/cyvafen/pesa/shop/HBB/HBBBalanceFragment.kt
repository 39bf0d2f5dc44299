/*
 * Shows the balances of the user's HBB numbers and links to the HBB top-up and bundle screens. On
 * view creation the two action buttons are dimmed and inert, and getHbbNumber requests the list of
 * numbers. A non-empty list fills the spinner, enables the buttons, stores the selected number in
 * the services layer and calls getBalance, whose result is cached in services and drawn by
 * updateUI. Every request and re-authentication goes into one CompositeDisposable, which is
 * cleared in onDestroyView. The isDataUpdate flag is shared by all steps: each request sets it
 * false, and updateUI and onPause set it true so late results leave the overlay and text alone.
 */
package com.cyvafen.pesa.shop.HBB

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.io.IOException

import retrofit2.HttpException

@Suppress(
    "RemoveExplicitTypeArguments",
    "unused",
    "ImplicitThis",
    "UNUSED_LAMBDA_EXPRESSION"
)
/**
 * Presenter state is ChapChapViewState, but the presenter itself is a PlanPresenter observing on
 * the Android main thread.
 */
class HBBBalanceFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Lazy, so every createPresenter call returns this same instance whatever saved state is
     * passed in.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    private val disposables = CompositeDisposable()
    /**
     * Assigned only in handleResultsHBBInfo; reading it before a non-empty number list has arrived
     * throws UninitializedPropertyAccessException.
     */
    lateinit var hbbMsisdns: List<String>
    /**
     * False while a request is in flight; true once updateUI has drawn or the fragment is paused,
     * which stops response handlers from hiding the overlay or redrawing.
     */
    private var isDataUpdate: Boolean = false

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { _ -> tiledPresenter }

    /**
     * The anonymous TypeReference subclass keeps the generic type so Jackson can rebuild a
     * ChapChapViewState from the saved JSON string.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { s -> ParserProvider.getInstance().readValue(
            s,
            object : TypeReference<ChapChapViewState>() {}) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.hbb_balance_fragment, container, false)
    }

    /**
     * setOnClickListener makes a View clickable again, so the listeners below still receive taps;
     * this flag is what makes them do nothing until a number list arrives.
     */
    var isMSISDNAVAILABLE = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Dimmed until handleResultsHBBInfo restores alpha 1.0 on a non-empty list.
        requireView().findViewById<Button>(R.id.btn_topup).alpha = .5f
        requireView().findViewById<Button>(R.id.btn_buybundle).alpha = .5f
        requireView().findViewById<Button>(R.id.btn_topup).isClickable = false
        requireView().findViewById<Button>(R.id.btn_buybundle).isClickable = false

        requireView().findViewById<Button>(R.id.btn_topup).setOnClickListener {

            if (isMSISDNAVAILABLE) {
                // The HBB flag is saved in preferences before navigating to the top-up screen
                // named by the string resource.
                fromServices {
                    preferences.savecallFromHBB(true)
                }
                fromMainActivity {
                    navigator.goTo(
                        getString(R.string.api_name_top_up_hbb),
                        null
                    )
                }
            }

        }

        requireView().findViewById<Button>(R.id.btn_buybundle).setOnClickListener {

            if (isMSISDNAVAILABLE) {
                fromServices {
                    preferences.savecallFromHBB(true)
                }
                fromMainActivity {
                    navigator.goTo(
                        getString(R.string.api_name_shop_hbb_buy_bundle_carousel),
                        null,
                        false
                    )
                }
            }
        }


        // Started before the spinner listener is attached; its result supplies the spinner's
        // adapter.
        getHbbNumber()

        requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner)
            ?.let {
                // Each selection shows the overlay, stores the chosen number through setHBBMSISDN
                // and requests its balance; the number is read back from selectedItem, not from
                // position.
                it.onItemSelectedListener = object :
                    AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parentView: AdapterView<*>,
                        selectedItemView: View,
                        position: Int,
                        l: Long
                    ) {
                        requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE
                        var stringTxt =
                            requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner)
                                .selectedItem.toString()
                        fromServices {
                            setHBBMSISDN(stringTxt)
                        }
                        getBalance(stringTxt)
                    }

                    override fun onNothingSelected(parentView: AdapterView<*>) {
                    }
                }
            }
        // The base class hook runs after the listeners are wired and the first request has
        // started.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Needs the view to exist, because it shows the overlay before subscribing.
     */
    fun getHbbNumber() {
        isDataUpdate = false
        requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.loading).bringToFront()
        // If retrieveToken returns null, toString turns it into the text "null", which is what
        // gets sent.
        val intakeParameters =
            HBBMappingRequestParameters(
                fromServices {
                    preferences.retrieveToken()
                }.toString()
            )

        val httpCommandPublisher = fromServices {
            HBBInfoInterator(api, preferences)
        }.getHbbNumber(intakeParameters)

        // Results are moved to the main thread because both handlers touch views; keeping the
        // Disposable lets onDestroyView cancel it.
        disposables.add(httpCommandPublisher.observeOn(
            AndroidSchedulers.mainThread()
        )
            .subscribe(
                { handleResultsHBBInfo(it) },
                { handleResultsHBBMSISDNInfoError(it) }
            ))

    }

    /**
     * Three outcomes: no response object, a status other than "ok" (case-insensitive), or "ok"
     * with or without numbers; each failure path ends in the error dialog.
     */
    private fun handleResultsHBBInfo(responseStatus: ResponseStatusHBBInfo) {
        if (responseStatus.response != null) {
            if (responseStatus.response!!.status.equals("ok", true)) {
                // For a list such as two numbers, the spinner gets two entries and the first one
                // is fetched straight away.
                if ((responseStatus.response!!.hbbmsisdn.orEmpty()).count() > 0) {
                    hbbMsisdns = responseStatus.response!!.HBBmsisdn!!
                    isMSISDNAVAILABLE = true
                    requireView().findViewById<Button>(R.id.btn_topup).alpha = 1.0f
                    requireView().findViewById<Button>(R.id.btn_buybundle).alpha = 1.0f
                    requireView().findViewById<Button>(R.id.btn_topup).isClickable = true
                    requireView().findViewById<Button>(R.id.btn_buybundle).isClickable = true
                    val dataAdapter = ArrayAdapter(
                        requireContext(),
                        R.layout.spinner_hbb, hbbMsisdns
                    )
                    requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner)?.adapter =
                        dataAdapter
                    // Right after the adapter is set the Spinner selects position 0, so this is
                    // the first number in the list.
                    var stringTxt =
                        requireView().findViewById<Spinner>(R.id.txt_detail_number_spinner)
                            .selectedItem.toString()
                    fromServices {
                        setHBBMSISDN(stringTxt)
                    }
                    getBalance(stringTxt)
                } else {
                    ShowErroDialog("Your mobile number is not associated with a HBB number. Please call 100 to on board your HBB number(s).")
                }
            } else {
                ShowErroDialog("Your mobile number is not associated with a HBB number. Please call 100 to on board your HBB number(s).")
                if(!isDataUpdate)
                    requireView().findViewById<View>(R.id.loading).visibility = View.GONE

            }
        } else {
            ShowErroDialog(
                "Something went wrong"
            )
            if(!isDataUpdate)
                requireView().findViewById<View>(R.id.loading).visibility = View.GONE


        }
    }

    /**
     * Resets isDataUpdate so that this request's result may hide the overlay and redraw once.
     */
    fun getBalance(hbbnumber: String) {
        isDataUpdate = false
        // The token goes through toString as in getHbbNumber, paired with the chosen HBB number.
        val intakeParameters =
            HBBBalanceParameters(
                hbbnumber,
                fromServices {
                    preferences.retrieveToken()
                }.toString()
            )

        val httpCommandPublisher = fromServices {
            HBBInfoInterator(api, preferences)
        }.getHBBDetails(intakeParameters)

        disposables.add(httpCommandPublisher.observeOn(
            AndroidSchedulers.mainThread()
        )
            .subscribe(
                { handleResultsHBBBalanceInfo(it) },
                { handleResultsHBBBalenceInfoError(it)}
               ))
    }

    /**
     * Hides the overlay first unless a redraw or pause has already set isDataUpdate; a null
     * response does nothing more.
     */
    private fun handleResultsHBBBalanceInfo(responseStatus: TigoShopHBBResponse?) {
        if (!isDataUpdate)
            requireView().findViewById<View>(R.id.loading).visibility = View.GONE

        responseStatus?.let {
            if (it.AppResponse != null) {
                val appResponse = it.AppResponse
                appResponse?.let {
                    fromServices {
                        // Cached in services, since updateUI reads every value from
                        // getcachedTigoShopHBBResponse, not from this parameter.
                        cachedTigoShopHBBResponse = appResponse
                    }
                    // After onPause this is skipped, so a result that lands while paused is cached
                    // but not drawn.
                    if (!isDataUpdate)
                        updateUI()
                }
            } else {
                // With no AppResponse the overlay is hidden whatever isDataUpdate says.
                requireView().findViewById<View>(R.id.loading).visibility = View.GONE

            }
        }
    }

    /**
     * HTTP errors are logged and shown in the error dialog, which hides the loading overlay. A message containing
     * "session" in any case makes the app re-authenticate with the stored MSISDN, save the new
     * token and request the numbers again. A failed re-authentication shows the error dialog.
     */
    private fun handleResultsHBBMSISDNInfoError(t: Throwable) {
        // The log line records only that an HTTP error happened, not its code or body.
        if (t is HttpException) {
            ShowErroDialog("Something went wrong")
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {
            // Case-insensitive, so a message such as "Session expired" matches; any other message
            // leaves the overlay as it was.
            if (t.message.toString().contains("session", true)) {
                fromServices {
                    AuthenticateInteractor(api, preferences)
                        .authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response: AuthenticationResponse ->
                            preferences.saveToken(response.sessionToken!!)
                            // The new token is saved first, so the repeated request reads it
                            // through retrieveToken.
                            getHbbNumber()
                        },
                            { _ ->
                                ShowErroDialog("Something went wrong")
                            }).let { disposables.add(it) }
                }
            }

        }
    }

    /**
     * Like handleResultsHBBMSISDNInfoError, but the HTTP branch hides the overlay without a dialog.
     * The retry reuses the HBB number stored when it was selected.
     */
    private fun handleResultsHBBBalenceInfoError(t: Throwable) {
        // No dialog here; the overlay is hidden directly.
        if (t is HttpException) {
            requireView().findViewById<View>(R.id.loading).visibility = View.GONE

            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {
            if (t.message.toString().contains("session", true)) {
                fromServices {
                    AuthenticateInteractor(api, preferences)
                        .authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response: AuthenticationResponse ->
                            preferences.saveToken(response.sessionToken!!)
                            // getHBBMSISDN holds the number last stored by the spinner listener or
                            // handleResultsHBBInfo.
                            getBalance(fromServices { this.getHBBMSISDN }.toString())
                        },
                            { _ ->
                                ShowErroDialog("Something went wrong")
                            }).let { disposables.add(it) }
                }
            }

        }else {
            // An error with no message only hides the overlay.
            requireView().findViewById<View>(R.id.loading).visibility = View.GONE

        }
    }


    /**
     * Sets isDataUpdate before drawing, so later results hold off until getBalance resets it.
     * Nested values read with ?. may be null, and a TextView shows null text as empty.
     */
    private fun updateUI() {
        isDataUpdate = true
        // Example: the balance label, one space, then main_bal from the cached response.
        requireView().findViewById<TextView>(R.id.txt_detail_balance_hbb).text =
            getString(R.string.tigo_shop_balance) + " " + fromServices {
                this.getcachedTigoShopHBBResponse.main_bal
            }
        requireView().findViewById<TextView>(R.id.txt_detail_data_hbb).text = fromServices {
            this.getcachedTigoShopHBBResponse.shopdata?.main
        }

        requireView().findViewById<TextView>(R.id.txt_detail_sms_hbb).text = fromServices {
            this.getcachedTigoShopHBBResponse.shopsms?.main
        }
        requireView().findViewById<TextView>(R.id.txt_detail_voice_hbb).text = fromServices {
            this.getcachedTigoShopHBBResponse.shopvoice?.main
        }
    }

    /**
     * Reapplied on every resume, because the toolbar belongs to the main activity and other
     * screens change it.
     */
    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.tigo_shop_balance,
                    showTitle = true
                ),
                Navigator.MONEY_TAB
            )

        }
    }

    override fun onPause() {
        super.onPause()
        // Marks the screen as done so results arriving while paused skip the overlay and updateUI.
        isDataUpdate = true
    }

    override fun onDestroyView() {
        // clear, not dispose, cancels pending requests and re-authentications but keeps the
        // container usable if a new view is created.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Builds a one-button dialog from the errordialog layout, shows the message and always hides
     * the loading overlay.
     */
    private fun ShowErroDialog(message: String) {

        val alertView =
            LayoutInflater.from(requireContext()).inflate(R.layout.errordialog, null)

        val alertDialog = AlertDialog.Builder(requireContext())
            .setView(alertView)
            .setTitle("")
            .show()
        // The window background is made transparent so only the custom layout is visible; window
        // is non-null once show() has run.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)
        // Looked up on the dialog, which works only after show() has attached the view.
        alertDialog.findViewById<TextView>(R.id.error_messages_otp).text = message
        alertView.findViewById<Button>(R.id.error_cancel).text = "OK"
        // Only the cancel button, relabelled OK, stays visible, and it just dismisses the dialog.
        alertView.findViewById<Button>(R.id.error_confirm).visibility = View.GONE
        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
        alertView.findViewById<Button>(R.id.error_cancel)
            ?.setOnClickListener {
                alertDialog.dismiss()
            }
    }
}
