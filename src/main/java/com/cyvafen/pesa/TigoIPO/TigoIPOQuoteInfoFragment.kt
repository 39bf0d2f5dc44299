/*
 * Shows an IPO share quote summary built from stored preferences and sends that quote to the
 * backend as soon as the view is created. onViewCreated fills the price, share count and total
 * text views. sendQoute then reads the share count and total back from those views to build its
 * request, so the views must be filled first. A non-OK status or an HTTP failure opens an error
 * dialog whose button returns to the previous screen, while an error message mentioning a session
 * triggers re-authentication, a token save and a resend. All subscriptions share one
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.HttpException
import java.io.IOException

class TigoIPOQuoteInfoFragment :RxFragment<ChapChapView,ChapChapViewState>(){

    /**
     * Built lazily on the main-thread scheduler; createPresenter returns this same instance on
     * every call.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Restores saved view state from a JSON string; the anonymous TypeReference keeps the full
     * generic type for the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    private var isDataUpdate: Boolean = false

    /**
     * Holds both the quote subscription and the re-authentication subscription, so clearing it
     * stops any callback that would touch the view.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigo_ipo_quote_details,container,false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //set data
        val amount : String = fromServices{ it.preferences.retrieveqouteamount()}
        val shares : String = fromServices{ it.preferences.retrievenoofshareqoute()}
        // All three values are strings from preferences and are parsed as integers below.
        val price : String = fromServices{ it.preferences.retrievepricePerShare()}
        requireView().findViewById<TextView>(R.id.txtamoutnpershare).text = "${price} Tsh"
        // A stored share count wins over a stored amount; if both are empty, the share and total
        // views keep their layout text.
        if(shares.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.txtnumberofshares).text = "${shares}"
            // Example: price 500 and 20 shares give a total of 10000 Tsh.
            requireView().findViewById<TextView>(R.id.txttotalshareamount).text ="${( price.toInt() * shares.toInt())} Tsh"
        }else if(amount.isNotEmpty()){
            // Integer division truncates: amount 10000 at price 300 gives 33 shares.
            requireView().findViewById<TextView>(R.id.txtnumberofshares).text = "${(amount.toInt() / price.toInt())}"
            // The total is the shares just shown times the price, not the stored amount, so 33 ×
            // 300 shows 9900 Tsh.
            requireView().findViewById<TextView>(R.id.txttotalshareamount).text ="${(requireView().findViewById<TextView>(R.id.txtnumberofshares).text.toString().toInt() * price.toInt())} Tsh"

        }

        //go for quote
        sendQoute()
        //go back fragement
        requireView().findViewById<Button>(R.id.btn_quote_ok).setOnClickListener{
            // The OK button pops back through the main activity's navigator.
            fromMainActivity{navigator.goBack()}
        }


        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The dialog can't be dismissed by touching outside it. Its only visible button is relabelled
     * OK, and it both closes the dialog and navigates back, so every error shown here leaves this
     * screen.
     */
    private fun ShowErroDialog(message: String) {
        val view :View = LayoutInflater.from(context).inflate(R.layout.errordialog,null)

        val merrorAlertDialog : AlertDialog = AlertDialog.Builder(context).setView(view).setTitle("").show()
        merrorAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        merrorAlertDialog.setCanceledOnTouchOutside(false)
        // The message view is looked up through the dialog, which displays the inflated layout.
        merrorAlertDialog.findViewById<TextView>(R.id.error_messages_otp).text= message
        view.findViewById<Button>(R.id.error_cancel).text=getString(R.string.ok)
        view.findViewById<Button>(R.id.error_confirm).visibility= View.GONE
        view.findViewById<Button>(R.id.error_cancel).setOnClickListener{
            merrorAlertDialog.dismiss()
            fromMainActivity { navigator.goBack() }

        }
    }

    override fun onResume() {
        super.onResume()
       // The toolbar is set up on each resume with the quote title and the money tab.
       inMainActivity {
           setUpToolbar(ToolbarSetup(false,R.string.ipoquote,null,true), Navigator.MONEY_TAB)

       }

    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        // clear disposes pending calls but leaves the composite usable if the view is recreated.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Uses the stored token and price plus the displayed shares and total, with the " Tsh" suffix
     * removed. After re-authentication it runs again and reads the newly saved token.
     */
    fun sendQoute() {
        val accesstoken : String = fromServices{it.preferences.retrieveToken()}
        val priceperShare : String = fromServices{it.preferences.retrievepricePerShare()}
        val shares: String = requireView().findViewById<TextView>(R.id.txtnumberofshares).text.toString()
        val amountt: String = requireView().findViewById<TextView>(R.id.txttotalshareamount).text.toString().removeSuffix(" Tsh")
        val params = SendSMSQuoteParameters(accesstoken, priceperShare, amountt,shares)
        // Results are observed on the main thread because both handlers touch views and open
        // dialogs.
        val observable: Observable<ResponseStatusCSDOTP> = fromServices{ SaveDeviceInfoInterator(it.api, it.preferences) }.SendSMSQuote(params).observeOn(AndroidSchedulers.mainThread())
        disposables.add(observable.subscribe({ result -> handleResultsSendSMSQuote(result) },
         { error -> handleErrorSendSMSQuote(error) }))

    }

    /**
     * A null response or an "Ok" status in any letter case does nothing, so the summary stays on
     * screen.
     */
    private fun handleResultsSendSMSQuote(responseStatusCSDOTP: ResponseStatusCSDOTP?) {

            if (responseStatusCSDOTP != null ) {
                // status from the service is not OK; the message is shown in an error dialog
                if (!responseStatusCSDOTP.status.equals("Ok", ignoreCase = true)) {
                    ShowErroDialog(responseStatusCSDOTP.message ?: getString(R.string.something_went_wrong_please_try_again))
                }

        }

    }

    private fun handleErrorSendSMSQuote(t: Throwable) {
        // HTTP failures are logged and shown in an error dialog, with no retry.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // For a Retrofit HttpException, message() gives the HTTP status message, which becomes
            // the dialog text.
            ShowErroDialog(t.message())

        } else if (t.message != null) {
            // an expired session is renewed and the quote is sent again
            if (!activity!!.isFinishing && t.message.toString().contains("session", true)) {

                // Runs only while the activity isn't finishing and the error text contains
                // "session" in any case. Other non-HTTP errors show nothing.
                fromServices {

                    // Re-authenticates with the stored msisdn. A failure here shows an error
                    // dialog and the quote is not resent.
                    disposables.add(AuthenticateInteractor(it.api, it.preferences)
                            .authenticate(it.preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { response ->
                                        it.preferences.saveToken(response.sessionToken!!)
                                        // The resend reads the token from preferences again, so it
                                        // picks up the token saved on the line above.
                                        sendQoute()
                                    },
                                    { error ->
                                        ShowErroDialog(error.message.toString())
                                    }

                            ))

                }
            }
        } else {
            activity!!.isFinishing
        }

    }

}
