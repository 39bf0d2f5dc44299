/*
 * Screen where the user enters a CSD account number and PIN to verify an existing account, or opts
 * to create a new one; both routes end on the KYC details screen. Focus, key and text listeners
 * keep the account field starting with seven zeros. The confirm button checks lengths and calls
 * verifycsd, which posts the token, account and PIN and routes the reply to
 * handleResultsDeviceInfo or handleErrorDeviceInfo. Session errors re-authenticate and call
 * verifycsd again with the PIN kept in csdpin. Failures are shown through ShowErroDialog, and
 * onDestroyView disposes the pending verification held in verifyDisposable.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException

import retrofit2.HttpException

class TigoCCDAccountFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Created once on first use with the main-thread scheduler, so createPresenter hands back this
     * same instance whatever saved state it is given.
     */
    private val tiledPresenter: PlanPresenter  by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    /**
     * Last PIN passed to verifycsd, kept after the PIN field is cleared so the session-expiry path
     * can resend it.
     */
    var csdpin=""
    /**
     * Parses a saved state string with the shared parser; the anonymous TypeReference subclass
     * carries the generic ChapChapViewState type to the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = {
        val ref = object : TypeReference<ChapChapViewState>() {

        }
        ParserProvider.getInstance().readValue<ChapChapViewState>(it, ref)
    }
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = {
        tiledPresenter
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigo_ipo_csd,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Puts the cursor at the end of whatever text the account field already holds.
        val spnn: Spannable = requireView().findViewById<EditText>(R.id.csd_account_number).text
        Selection.setSelection(spnn, requireView().findViewById<EditText>(R.id.csd_account_number).text.length);
        requireView().findViewById<Button>(R.id.ccd_shop_cancel).setOnClickListener{
            fromMainActivity {
                navigator.goBack()
            }
        }
        requireView().findViewById<Button>(R.id.ccd_confirm_transaction).setOnClickListener {
            // The account must be longer than 12 characters, so with the seven-zero prefix at
            // least six more digits are needed: "0000000123456" (13) passes and "000000012345"
            // (12) fails. The PIN needs at least 4 characters.
            if (requireView().findViewById<EditText>(R.id.csd_account_number).text.length > 0 && requireView().findViewById<EditText>(R.id.csd_account_number).text.length > 12 && requireView().findViewById<PinSubmission>(R.id.ccd_pin).getText().length>3) {
                verifycsd(requireView().findViewById<PinSubmission>(R.id.ccd_pin).getText())
            } else {
                // On failed validation the error container, PIN field and error text are all made
                // visible with the validation message.
                requireView().findViewById<ErrorMessagesView>(R.id.ccd_shop_confirm_error_messages).visibility = View.VISIBLE
                requireView().findViewById<PinSubmission>(R.id.ccd_pin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.csd_error_text).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.csd_error_text).text =
                    getString(R.string.csd_pin_validation)
            }
        }
        requireView().findViewById<EditText>(R.id.csd_account_number).onFocusChangeListener = View.OnFocusChangeListener { p0, p1 ->
            requireView().findViewById<TextView>(R.id.csd_error_text).visibility = View.GONE
            requireView().findViewById<ErrorMessagesView>(R.id.ccd_shop_confirm_error_messages).visibility = View.VISIBLE
            requireView().findViewById<PinSubmission>(R.id.ccd_pin).visibility = View.VISIBLE
        }
        // Marks the flow as a new CSD rather than an existing one before opening KYC details; the
        // success path in handleResultsDeviceInfo sets the opposite pair of flags for the same
        // destination.
        requireView().findViewById<Button>(R.id.btn_create_csd).setOnClickListener {
           fromServices {
             preferences.savecallFromExistingCSD(false)
           }
            fromServices {
              preferences.savecallFromNewCSD(true)
            }


            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_kyc_details),
                    payload = null
                )
            }

        }
        // Any focus change hides the error text and shows the error container and PIN field.
        // Gaining focus also replaces the content with "0000000", dropping digits typed earlier,
        // and puts the cursor after the prefix.
        requireView().findViewById<EditText>(R.id.csd_account_number).onFocusChangeListener = View.OnFocusChangeListener { p0, p1 ->
            requireView().findViewById<TextView>(R.id.csd_error_text).visibility = View.GONE
            requireView().findViewById<ErrorMessagesView>(R.id.ccd_shop_confirm_error_messages).visibility = View.VISIBLE
            requireView().findViewById<PinSubmission>(R.id.ccd_pin).visibility = View.VISIBLE
            if(p1) {
                requireView().findViewById<EditText>(R.id.csd_account_number).setText("0000000")
                requireView().findViewById<EditText>(R.id.csd_account_number).setSelection(7);

            }

        }
        // Deleting into the fixed zero prefix restores it
        requireView().findViewById<EditText>(R.id.csd_account_number).setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Only the key-down half of a delete is handled, so one press resets once.
                if ((event.action == KeyEvent.ACTION_DOWN)) {
                    // At 8 characters or fewer the next delete would reach the prefix. The field
                    // is set to eight zeros with the cursor at the end, and the delete then
                    // removes one of them.
                    if(requireView().findViewById<EditText>(R.id.csd_account_number).getText().length<=8){
                        requireView().findViewById<EditText>(R.id.csd_account_number).setText("00000000")
                        requireView().findViewById<EditText>(R.id.csd_account_number).setSelection(8)
                    }
                }
            }
            // The event is not consumed, so the default key handling still runs after this
            // listener.
            false
        })

        requireView().findViewById<EditText>(R.id.csd_account_number).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int,
                count: Int
            ) {
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Any edit that breaks the seven-zero prefix resets the field to just the prefix.
                // For example, deleting a zero from "0000000123" gives "000000123", which becomes
                // "0000000" and loses the digits. The setText call fires this watcher again, but
                // the new text passes the check, so it stops there.
                if (!s.toString().startsWith("0000000")) {
                    requireView().findViewById<EditText>(R.id.csd_account_number).setText("0000000")
                    val spnn: Spannable = requireView().findViewById<EditText>(R.id.csd_account_number).text
                    Selection.setSelection(spnn, requireView().findViewById<EditText>(R.id.csd_account_number).text.length);
                }


            }
        })
        super.onViewCreated(view, savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.csd, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }
    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }
    override fun onDestroyView() {
        // Disposing stops result callbacks that call requireView, which throws once the view is
        // gone.
        verifyDisposable?.dispose()
        verifyDisposable = null
        super.onDestroyView()
    }
    private var verifyDisposable: Disposable? = null
    private var isDataUpdate: Boolean = false
    /**
     * Shows the loading overlay, then sends the stored token, the full account text (prefix
     * included) and the PIN. Results are observed on the main thread because both handlers change
     * views.
     */
    fun verifycsd(pincsd: String){
        requireView().findViewById<RelativeLayout>(R.id.loadingview_csd).visibility = View.VISIBLE
        val token = fromServices {
           return@fromServices preferences.retrieveToken()
        }
        val accountcsd=requireView().findViewById<EditText>(R.id.csd_account_number).text.toString()
        // Saved here so a retry after re-authentication sends the same PIN.
        csdpin=pincsd
        val postRegDevice = VerifyCSDParameters(token, accountcsd, csdpin)
        fromServices {
            val saveDeviceObservable = SaveDeviceInfoInterator(api, preferences)
                .VerifyCSD(postRegDevice)
                .observeOn(AndroidSchedulers.mainThread())
            verifyDisposable = saveDeviceObservable.subscribe(
                { data -> handleResultsDeviceInfo(data) },
                { error -> handleErrorDeviceInfo(error) })
        }

    }
    /**
     * Both outcomes first clear the PIN field and hide the loading overlay.
     */
    private fun handleResultsDeviceInfo(data: ResponseStatus?) {
        requireView().findViewById<PinSubmission>(R.id.ccd_pin).setText("")
        requireView().findViewById<RelativeLayout>(R.id.loadingview_csd).visibility = View.GONE
        // Success requires a non-null response whose status equals "Ok" in any letter case. The
        // account number is then stored as the CSD id and the flags mark an existing CSD.
        if (data!=null &&data.status.equals("Ok", ignoreCase = true)) {
            fromServices {
                preferences.saveCSDID( requireView().findViewById<EditText>(R.id.csd_account_number).text.toString())
            }
            fromServices {
               preferences.savecallFromExistingCSD(true)
            }
            fromServices {
                preferences.savecallFromNewCSD(false)
            }


            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_kyc_details),
                    payload = null
                )
            }
        } else {
            // A non-null response that is not "Ok" has its status text shown as the dialog
            // message; a null response gets the generic message.
            if (data != null) {
                ShowErroDialog(data.status!!)
            } else {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * Branches are tried in order: HTTP errors, then any error with a message, then the rest. The
     * PIN field is cleared in every branch, while csdpin keeps the value for a retry.
     */
    private fun handleErrorDeviceInfo(it: Throwable) {
        requireView().findViewById<PinSubmission>(R.id.ccd_pin).setText("")
        when {
            it is HttpException -> {
                try {
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_csd).visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                } catch (error: IOException) {
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_csd).visibility = View.GONE
                    error.printStackTrace()
                }
            }
            it.message != null -> {
                activity?.let { activity ->
                    if (!activity.isFinishing) {
                        // A message containing "session" in any case is treated as an expired
                        // session. The user is authenticated again by MSISDN, the new token is
                        // saved, and verifycsd reruns with the stored PIN, reading that new token.
                        // The loading overlay stays up meanwhile.
                        if (it.message.toString().contains("session", true)) {
                            // Session expired: re-authenticate, then retry the verification
                            fromServices {
                                AuthenticateInteractor(api, preferences)
                                    .authenticate(this.preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        { data ->
                                            preferences.saveToken(data.sessionToken!!)
                                            verifycsd(csdpin)
                                        },
                                        { error ->
                                            requireView().findViewById<RelativeLayout>(R.id.loadingview_csd).visibility = View.GONE
                                            // If re-authentication fails, its error message is
                                            // shown as is, not the generic text.
                                            ShowErroDialog(error.message.toString())
                                        })
                            }
                        } else {
                            // Other messages are not shown to the user; the generic retry text is
                            // used instead.
                            requireView().findViewById<RelativeLayout>(R.id.loadingview_csd).visibility = View.GONE
                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                        }
                    }
                }
            }
            else -> {
                // Errors without a message hide the overlay and show the generic text, but only
                // while the activity is not finishing.
                requireView().findViewById<RelativeLayout>(R.id.loadingview_csd).visibility = View.GONE
                activity?.let {
                    if (!it.isFinishing) {
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                }
            }
        }
    }
    /**
     * Shows a titled message dialog using the custom dse_dialog layout, used for every failure
     * shown on this screen.
     */
    fun ShowErroDialog(message: String){
        val dialogBuilder = AlertDialog.Builder(requireContext()).setTitle("")
        val inflater = LayoutInflater.from(requireContext())
            //This will use for inflating the Custom Layout
        val dialogView = inflater.inflate(R.layout.dse_dialog, null)

        //This will use for set our custom layout to dialogbox
        dialogBuilder.setView(dialogView)
        // Views inside the dialog are looked up only after show(), when its layout is attached.
        val dialogAnother = dialogBuilder.show()
        // A transparent window lets the custom layout's own background show in place of the
        // default dialog frame.
        dialogAnother.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside the dialog do not close it; the layout's button calls dismiss.
        dialogAnother.setCanceledOnTouchOutside(false)

        // The logo is hidden, the title gets the bold "dear customer" text and the description
        // shows the message in dark gray.
        dialogAnother.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialogAnother.findViewById<TextView>(R.id.dsetitle).text = getString(R.string.dear_customer)
        dialogAnother.findViewById<TextView>(R.id.dsedescription).text = message
        dialogAnother.findViewById<TextView>(R.id.dsetitle).setTypeface(dialogAnother.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        dialogAnother.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialogAnother.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            dialogAnother.dismiss()
        }
    }

}
