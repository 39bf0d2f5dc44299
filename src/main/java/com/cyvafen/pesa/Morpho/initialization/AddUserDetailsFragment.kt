/*
 * Collects a language choice, a title choice and an optional email, saves them through
 * `fromServices`, then requests NIDA details for the stored temporary customer ID. The confirm
 * button drives the whole flow. It first writes the language and title, then
 * `getRegistrationNidaDetails` checks the email and subscribes to the request. The result lands in
 * `handleResultNIDADetails` or `handleResultNIDADetailsError`. On success the first returned
 * record is stored and the app navigates on to the verify screen. Every other outcome shows the
 * dialog built by `ShowErroDialog`, whose button sends the user back.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.goTo
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.RegistrationNidaDetailsParameters
import com.cyvafen.pesa.domain.api.responses.ResponseRegistrationNidaDetails
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.agent_user_details.view.*

class AddUserDetailsFragment : MorphoKotlinFragment() {

    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    // Holds the in-flight details subscription so `onDestroyView` can drop it before its callbacks
    // touch a view that no longer exists.
    private val requestDisposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with `attachToRoot` false because the fragment machinery adds the returned view
        // to `container` itself.
        return inflater.inflate(R.layout.agent_user_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancel only navigates back and saves none of the selections.
        requireView().user_details_cancle.setOnClickListener {
            fromMainActivity {
                navigator.goBack()
            }
        }
        // Language and title are written before `getRegistrationNidaDetails` runs, so they are
        // already stored when the request goes out. The language check tests only the English
        // button, so any other checked id maps to "2", including -1 when nothing is checked.
        requireView().user_details_confirm.setOnClickListener {
            val selectedId = requireView().simswap_radio_group_language.checkedRadioButtonId
            if (selectedId == tz.tigo.tigoshop.R.id.simswap_radio2_english) {
                fromServices { setLanguage("1") } // English
            } else {
                fromServices { setLanguage("2") } // Swahili
            }

            // The title chain compares the checked id against six specific buttons. Any id that
            // none of them matches, including -1 for no selection, falls through to the final else
            // and stores "Prof.".
            if (requireView().simswap_radio_group_title.checkedRadioButtonId == tz.tigo.tigoshop.R.id.reg_title_radio1) {
                fromServices { setTitleName("Mr.") }
            } else if (requireView().simswap_radio_group_title.checkedRadioButtonId == tz.tigo.tigoshop.R.id.reg_title_radio2) {
                fromServices { setTitleName("Ms.") }
            } else if (requireView().simswap_radio_group_title.checkedRadioButtonId == tz.tigo.tigoshop.R.id.reg_title_radio3) {
                fromServices {  setTitleName("Mrs.")}
            } else if (requireView().simswap_radio_group_title.checkedRadioButtonId == tz.tigo.tigoshop.R.id.reg_title_radio4) {
                fromServices { setTitleName("Dr.") }
            } else if (requireView().simswap_radio_group_title.checkedRadioButtonId == tz.tigo.tigoshop.R.id.reg_title_radio6) {
                fromServices { setTitleName("Hon.") }
            }else if (requireView().simswap_radio_group_title.checkedRadioButtonId == tz.tigo.tigoshop.R.id.reg_title_radio7) {
                fromServices { setTitleName("Rev.") }
            }else{
                fromServices { setTitleName("Prof.") }
            }

            getRegistrationNidaDetails()
        }

        // The two language buttons keep `isSelected` mutually exclusive by hand: each click sets
        // its own flag and clears the other.
        requireView().simswap_radio1_swahili.setOnClickListener(View.OnClickListener {
            requireView().simswap_radio1_swahili.isSelected = true
            requireView().simswap_radio2_english.isSelected = false
        })
        requireView().simswap_radio2_english.setOnClickListener(View.OnClickListener {
            requireView().simswap_radio2_english.isSelected = true
            requireView().simswap_radio1_swahili.isSelected = false
        })

        // Each title listener clears all seven buttons first, so after any click exactly one
        // button is both selected and checked.
        requireView().reg_title_radio1.setOnClickListener(View.OnClickListener {
            setAllRadioOff()
            requireView().reg_title_radio1.isSelected = true
            requireView().reg_title_radio1.isChecked = true
        })
        requireView().reg_title_radio2.setOnClickListener(View.OnClickListener {
            setAllRadioOff()
            requireView().reg_title_radio2.isSelected = true
            requireView().reg_title_radio2.isChecked = true
        })
        requireView().reg_title_radio3.setOnClickListener(View.OnClickListener {
            setAllRadioOff()
            requireView().reg_title_radio3.isSelected = true
            requireView().reg_title_radio3.isChecked = true
        })
        requireView().reg_title_radio4.setOnClickListener(View.OnClickListener {
            setAllRadioOff()
            requireView().reg_title_radio4.isSelected = true
            requireView().reg_title_radio4.isChecked = true
        })
        requireView().reg_title_radio5.setOnClickListener(View.OnClickListener {
            setAllRadioOff()
            requireView().reg_title_radio5.isSelected = true
            requireView().reg_title_radio5.isChecked = true
        })
        requireView().reg_title_radio6.setOnClickListener(View.OnClickListener {
            setAllRadioOff()
            requireView().reg_title_radio6.isSelected = true
            requireView().reg_title_radio6.isChecked = true
        })
        requireView().reg_title_radio7.setOnClickListener(View.OnClickListener {
            setAllRadioOff()
            requireView().reg_title_radio7.isSelected = true
            requireView().reg_title_radio7.isChecked = true
        })

    }
    // Resets both `isSelected` and `isChecked` on all seven title buttons. The title listeners
    // depend on this running before they mark the clicked one.
    fun setAllRadioOff(){
        requireView().reg_title_radio1.isSelected = false
        requireView().reg_title_radio2.isSelected = false
        requireView().reg_title_radio3.isSelected = false
        requireView().reg_title_radio4.isSelected = false
        requireView().reg_title_radio5.isSelected = false
        requireView().reg_title_radio6.isSelected = false
        requireView().reg_title_radio7.isSelected = false
        requireView().reg_title_radio1.isChecked = false
        requireView().reg_title_radio2.isChecked = false
        requireView().reg_title_radio3.isChecked = false
        requireView().reg_title_radio4.isChecked = false
        requireView().reg_title_radio5.isChecked = false
        requireView().reg_title_radio6.isChecked = false
        requireView().reg_title_radio7.isChecked = false
    }

    // The toolbar is rebuilt on every resume, so coming back to this screen restores its title and
    // the money tab.
    override fun onResume() {
        super.onResume()
        // Setting up target fragment toolbar
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(false, R.string.user_details, null, true),
                Navigator.MONEY_TAB
            )
        }
    }

    override fun onDestroyView() {
        // Clearing the subscriptions before `super` disposes a pending details request. Its
        // handlers then never run after the view is gone. `clear` keeps the container usable if a
        // new view is created.
        requestDisposables.clear()
        super.onDestroyView()
    }
    // The stored email is reset to an empty string first, so an email from an earlier attempt
    // never survives. Blank input counts as valid. For example, "   " trims to length 0, passes,
    // and leaves the email empty. Non-blank input must pass `EmailValidator`; if it fails, only
    // the error label is shown and no request is made.
    fun getRegistrationNidaDetails(){
        fromServices { setUserEmail("") }
        var email_Add_Valid = true
        if (requireView().nida_email_address.text.toString().trim().length > 0) {
            var emal_vlidator = EmailValidator()
            var res_email = emal_vlidator.validate(requireView().nida_email_address.text.toString())

            if(res_email.valid!!) {
                email_Add_Valid = true
                fromServices { setUserEmail(requireView().nida_email_address.text.toString())}
            } else {
                email_Add_Valid = false
            }
        } else {
            email_Add_Valid = true
        }
        if (email_Add_Valid) {
            requireView().error_nida_email.visibility = View.GONE
            // The loading view is shown only while the fragment still has a context.
            if (context != null) {
                if(requireView().agentd_loadingview != null) {
                    requireView().agentd_loadingview.visibility = View.VISIBLE
                }
            }


            // The request type and the temporary customer ID are read from services right before
            // the request is built, so the request uses whatever values are stored at that moment.
            fromServices { preferences.saveRequestType("TestAgent") }
            val customerId = fromServices { getTempID }
            val requestParameters = RegistrationNidaDetailsParameters(customerId)
            // Prepare the request
            val apiRequest = fromServices { FingerPrintInterator(this.api, this.preferences) } .NidaDetails(requestParameters)
            // If callbacks are returned on a different thread, switch to
            // "mainThread" here
            val observable = apiRequest.observeOn(AndroidSchedulers.mainThread())
            // Both callbacks are delivered on the main thread because of the `observeOn` above.
            // That matters here because both of them change views.
            requestDisposables.add(observable.subscribe(
                { this.handleResultNIDADetails(it) },
                { this.handleResultNIDADetailsError(it) }
            ))
        }else{
            requireView().error_nida_email.visibility = View.VISIBLE
        }
    }

    // Reaches navigation only when `responseMap` is present, `statusCode` equals "SC0000" ignoring
    // case, and `respData` is non-empty. For example, "sc0000" with two records stores record 0
    // and moves on. A null or empty `respData` shows the no-details text followed by the code. A
    // null map or any other code shows the ENGRAFI message followed by the code.
    private fun handleResultNIDADetails(responseStatus: ResponseRegistrationNidaDetails) {
        if (context != null) {
            if(requireView().agentd_loadingview != null) {
                requireView().agentd_loadingview.visibility = View.GONE
            }
        }
        if(responseStatus.responseMap != null){
            if(responseStatus.statusCode.equals("SC0000", ignoreCase = true)){
                val details = responseStatus.responseMap!!.respData
                if(details != null) {
                    if(details.size > 0){
                        // The details are stored before navigating, so the verify screen can read
                        // them when it opens.
                        fromServices{ setUserNidaDetails(details[0]) }
                        fromMainActivity {
                            navigator.goTo(getString(R.string.api_name_agent_verify_user_details), null, false)
                        }
                    } else {
                        ShowErroDialog(getString(
                                R.string.no_details_found) + " " + responseStatus.statusCode)
                    }
                } else {
                    ShowErroDialog(getString(
                            R.string.no_details_found) + " " + responseStatus.statusCode)
                }
            } else {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!! + " " + responseStatus.statusCode)
            }
        } else {
            ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!! + " " + responseStatus.statusCode)
        }
    }

    // A failed request hides the loading view and shows an error dialog.
    private fun handleResultNIDADetailsError(t: Throwable) {
        // Unlike the success handler, this one shows the dialog only while a context exists, and
        // it appends no status code, since there is no response.
        if (context != null) {
            if(requireView().agentd_loadingview != null) {
                requireView().agentd_loadingview.visibility = View.GONE
            }
            ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!)
        }
    }
    // Builds the shared error dialog from the `dse_dialog` layout. The views inside it are looked
    // up only after `show()`, once the dialog's content exists. Touching outside does not close
    // it. The logo is hidden, and the title is set to the customer greeting in bold.
    private fun ShowErroDialog(errormessage: String) {
        val dailogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val builders = AlertDialog.Builder(context).setView(dailogView).setTitle("")
        //show dialog
        val mAlertDialog = builders.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = errormessage
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD);
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // Pressing this button both dismisses the dialog and navigates back, so every error path
        // ends by leaving this screen.
        dailogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
            fromMainActivity {
                navigator.goBack()
            }
        }
    }
}
