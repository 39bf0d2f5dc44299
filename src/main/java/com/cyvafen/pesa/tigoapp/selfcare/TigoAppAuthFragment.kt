/*
 * Shows the signed-in agent's registration and business authorization details, taking them from an
 * encrypted preference cache when it was synced recently enough and otherwise requesting them from
 * the server. onViewCreated starts the load only when the device is online and the main activity's
 * navigator is on tab 1. getAuthData either decodes the cache or falls back to getAuthDetails,
 * whose subscription returns on the main thread to handleAuthResponse or handleAuthError. Both
 * paths end in UpdateUIData, which fills the registration and company cards or shows a dialog for
 * each missing part. The subscription is held in authDisposable and disposed with the view.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.ConvertAuthDetailsToEncryptedString
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AgentValidateAuthIDRequestParameters
import com.cyvafen.pesa.domain.api.responses.RegistrationDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAuthID
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAuthIDData
import com.cyvafen.pesa.domain.api.responses.RetailerCompanyDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.network.NetworkStatusController
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException
import kotlinx.android.synthetic.main.tigoapp_auth_fragment_new.*
import org.json.JSONObject
import retrofit2.HttpException

class TigoAppAuthFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Ignores the saved state argument and returns the single lazily built tiledPresenter, so
     * every call yields the same instance.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Rebuilds a saved view state from its serialized string using the shared Jackson parser and a
     * TypeReference for the generic type.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { state -> ParserProvider.instance.readValue(state, object : TypeReference<ChapChapViewState>() {})}

    var isSubscriberStatus: Boolean = false
    var isRegisterStatus: Boolean = false
    lateinit var msisdn: String

    var MSISDN: String = ""
    var FullName: String = ""
    var appversion: String = ""
    lateinit var mAlertDialog: AlertDialog
    /**
     * Holds the in-flight auth request so onDestroyView can cancel it before the synthetic view
     * references go away.
     */
    private var authDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigoapp_auth_fragment_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If retrievePureNumericVersion returns null, appversion becomes empty, and then the
        // three-argument dialog adds no version suffix.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        // All three detail sections start hidden and only appear once UpdateRegistrationUIData or
        // UpdateCompanyUIData has data for them.
        contractedby_view.visibility = View.GONE
        company_card.visibility = View.GONE
        registration_card.visibility = View.GONE
        val statusController = NetworkStatusController(requireContext())

        if (statusController.isConnected()) {
            // When online but not on tab 1, nothing is loaded and the loader keeps its layout
            // visibility.
            if (context != null && fromMainActivity{ navigator.currentTab == 1 }) {
                getAuthData()
            }
        } else {
            if (loadingview_auth != null) {
                loadingview_auth.visibility = View.GONE
            }
            val msg = requireContext().getString(R.string.not_connected_to_internet)
            ShowErroDialog(msg)
        }
    }

    /**
     * The cached-path condition short-circuits left to right, so the age check runs only when both
     * the details and the sync date are non-null and non-empty. Any exception while decrypting or
     * parsing the cache is caught and treated as a cache miss, leading to a network request.
     */
    fun getAuthData() {
        if (context != null) {
            try {
                // cached details are reused when present and synced recently enough
                val authData = fromServices { preferences.retrieveAuthDetails() != null } && fromServices { preferences.retrieveAuthDetails().isNotEmpty() } && fromServices { preferences.retrieveAuthDetailsSyncDate() != null } && fromServices { preferences.retrieveAuthDetailsSyncDate().isNotEmpty() } && CompareDates(fromServices { preferences.retrieveAuthDetailsSyncDate() }, getCurrentTime()) <= 14400
                if (authData) {
                    val decryptedData = AESUtils.decrypt(fromServices { preferences.retrieveAuthDetails() })
                    val mapper = ObjectMapper()
                    // The decrypted text is first parsed by JSONObject and reserialized, so text
                    // that is not a JSON object throws here and falls into the catch.
                    val jsonObject = JSONObject(decryptedData).toString()
                    val objectMapper = mapper.treeToValue(mapper.readTree(jsonObject), ResponseStatusAuthIDData::class.java)
                    // The cached object is pushed to the services holder before the UI is filled,
                    // the same data the network path stores after a successful response.
                    fromServices { setCachedAuthData(objectMapper) }
                    UpdateUIData(objectMapper)
                } else {
                    getAuthDetails()
                }
            } catch (e: Exception) {
                getAuthDetails()
            }
        }
    }

    /**
     * Builds the request from stored preferences: the number without its first three characters,
     * the language and the user type. For a 12-character stored number, characters 3 to 11 are
     * sent through getTrimmedMSISDN.
     */
    private fun getAuthDetails() {
        if (loadingview_auth != null) {
            loadingview_auth.visibility = View.VISIBLE
        }
        fromServices { preferences.saveRequestType("Agent") }
        val msisdn = fromServices { preferences.retrieveMsisdn() }
        val msisdnWithoutPrefix = msisdn.substring(3, msisdn.length)
        // Language "en" maps to "1" and every other language to "2"; the !! throws when no
        // language is stored.
        val language_id = if (fromServices { preferences.retrieveLanguage() }!!.language == "en") "1" else "2"
        // User type "TL", matched case-insensitively, maps to "2" and every other value to "3".
        val user_type = if (fromServices { preferences.retrieveUserType().equals("TL", true) }) "2" else "3"
        val agentAuthReq = AgentValidateAuthIDRequestParameters(getTrimmedMSISDN(msisdnWithoutPrefix), "GET_RETAILER_AUTHORIZED_DETAILS", user_type, language_id)
        // Results are moved to the main thread because both handlers touch views and show dialogs.
        authDisposable = requireContext().fromServices { SaveDeviceInfoInterator(api,preferences) }.agentauthid(agentAuthReq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleAuthResponse, ::handleAuthError)
    }

    /**
     * Context and view nulls are checked because the response can arrive after the fragment is
     * detached. Only status code "SC0000" (case-insensitive) with non-null respData fills the UI
     * and refreshes the encrypted cache and its sync date. Any other status shows the server
     * message with the status code as MC, or a generic ENGRAFI message when no message exists.
     * Exceptions here are only logged.
     */
    private fun handleAuthResponse(success: ResponseStatusAuthID) {
        if (context != null) {
            try {
                if (loadingview_auth != null) {
                    loadingview_auth.visibility = View.GONE
                }
                if (success != null) {
                    if (success.statusCode.equals("SC0000", true)) {
                        if (success.respData != null) {
                            UpdateUIData(success.respData!!)
                            fromServices { setCachedAuthData(success.respData!!) }
                            fromServices { preferences.saveAuthDetails(ConvertAuthDetailsToEncryptedString(success.respData!!)) }
                            // The sync date saved here is the reference that getAuthData's age
                            // check later compares with the current time.
                            fromServices { preferences.saveAuthDetailsSyncDate(getCurrentTime()) }
                        } else {
                            if (context != null) {
                                val msg = context.getString(R.string.no_details_found)
                                ShowErroDialog(msg,appversion,"En")
                            }
                        }
                    } else if (success.message != null) {
                        if (context != null) {
                            ShowErroDialog(success.message!!,appversion,success.statusCode!!)
                        }
                    } else {
                        if (context != null) {
                            ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,appversion,"En")
                        }
                    }
                } else {
                    if (context != null) {
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,appversion,"En")
                    }
                }
            } catch (e : Exception) {
                Log.e("Exception",e.message)
            }
        }
    }


    /**
     * Non-HTTP errors show their own message with MC "En"; an error with no message only hides the
     * loader and shows no dialog.
     */
    private fun handleAuthError(error: Throwable) {
        if (context != null) {

            // HTTP failures hide the loader, are logged and show a generic error dialog.
            if (error is HttpException) {

                if (loadingview_auth != null) {
                    loadingview_auth.visibility = View.GONE
                }
                try {

                    Log.e("Error", "HTTP Exception")
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,appversion,"En")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                if (error.message != null) {

                    if (loadingview_auth != null) {
                        loadingview_auth.visibility = View.GONE
                    }

                    if (context != null) {
                        ShowErroDialog(error.message!!,appversion,"En")
                    }
                } else {

                    if (loadingview_auth != null) {
                        loadingview_auth.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // set toolbar accordingly
        inMainActivity{ setUpToolbar(ToolbarSetup.DEFAULT, Navigator.AUTH_ID)}
    }

    override fun onDestroyView() {
        // Disposing here stops a late response from reaching handlers after the synthetic views
        // are released.
        authDisposable?.dispose()
        authDisposable = null
        super.onDestroyView()
    }

    /**
     * Plain variant: blank title and no version or code suffix, used for offline and missing-data
     * messages from the UI update path.
     */
    private fun ShowErroDialog(s: String) {
        val mInflater = LayoutInflater.from(context)
        val promptView = mInflater.inflate(R.layout.dse_dialog, null)
        if (FullName == null) FullName = ""
        // The dialog is shown before findViewById because its content views can only be looked up
        // once show() has built them.
        val alertDialog2 = AlertDialog.Builder(context).setView(promptView).setTitle("").show()
        alertDialog2.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Touching outside does not close it, so the button listener is the only dismiss path
        // besides back.
        alertDialog2.setCanceledOnTouchOutside(false)
        alertDialog2.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        val title = alertDialog2.findViewById<TextView>(R.id.dsetitle)
        title.text = ""
        val dsedes = alertDialog2.findViewById<TextView>(R.id.dsedescription)
        dsedes.text = s
        title.setTypeface(title.typeface, Typeface.BOLD)
        alertDialog2.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog2.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        promptView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            FullName = ""
            alertDialog2.dismiss()
        }
    }

    /**
     * Appends the version and message code only when both are non-empty: message "X", av "A", mc
     * "En" gives "X [AV: A MC: En]". The title uses the dear_customer string instead of staying
     * blank.
     */
    private fun ShowErroDialog(s: String,av: String,mc: String) {
        var message = s

        if (av.isNotEmpty() && mc.isNotEmpty()) {
            message = message + " [AV: "+av+" MC: "+mc+"]"
        }

        val mInflater = LayoutInflater.from(context)
        val promptView = mInflater.inflate(R.layout.dse_dialog, null)
        val alertDialog2 = AlertDialog.Builder(context).setView(promptView).setTitle("").show()
        alertDialog2.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        alertDialog2.setCanceledOnTouchOutside(false)
        alertDialog2.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        val title = alertDialog2.findViewById<TextView>(R.id.dsetitle)
        title.text = resources.getString(R.string.dear_customer)
        val dsedes = alertDialog2.findViewById<TextView>(R.id.dsedescription)
        dsedes.text = message
        title.setTypeface(title.typeface, Typeface.BOLD)
        alertDialog2.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog2.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        promptView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            alertDialog2.dismiss()
        }
    }

    /**
     * When both parts are null a single no-details dialog is shown. Otherwise each part is handled
     * on its own, so a response without registration details but with company details still fills
     * the company card.
     */
    private fun UpdateUIData(success: ResponseStatusAuthIDData) {
        if (success.registrationDetails == null && success.retailerCompanyDetails == null) {
            if (context != null) {
                val msg = context.getString(R.string.no_details_found)
                ShowErroDialog(msg)
            }
        } else {
            if (success.registrationDetails == null) {
                if (context != null) {
                    val msg = context.getString(R.string.no_registration_details)
                    ShowErroDialog(msg)
                }
            } else {
                UpdateRegistrationUIData(success.registrationDetails!!)
            }

            if (success.retailerCompanyDetails != null) {
                UpdateCompanyUIData(success.retailerCompanyDetails!!)
            } else {
                // Without company details the expiry warning is hidden and its counterpart shown,
                // though the company card stays hidden.
                bl_error.visibility = View.GONE
                ath_by_tigo.visibility = View.VISIBLE

                if (context != null) {
                    val msg = context.getString(R.string.no_company_found)
                    ShowErroDialog(msg,appversion,"En")
                }
            }
        }
    }

    /**
     * Names join with a space after null parts become empty strings, so firstName "Ann" with a
     * null lastName shows "Ann ". The mobile field comes from stored preferences, not from the
     * response.
     */
    private fun UpdateRegistrationUIData(response: RegistrationDetails) {
        registration_card.visibility = View.VISIBLE

        associate_user_name.text = nullCheckforname(response.firstName) + " " + nullCheckforname(response.lastName)
        date_of_birth.text = nullCheckandReturn(response.dob)
        bu_gender.text = nullCheckandReturn(response.gender)
        bu_nida_id.text = nullCheckandReturn(response.nidaID)
        associate_mobile.text = nullCheckandReturn(fromServices { preferences.retrieveMsisdn() })
        associate_email.text = nullCheckandReturn(response.emailID)

        // The !! throws when isNidaVerified is null; the caller's try block catches this only on
        // the network path.
        if (response.isNidaVerified!!) {
            ll_bu_nida_verified.visibility = View.VISIBLE

            if (response.registrationDate != null) {
                bu_reg_date.text = nullCheckandReturn(response.registrationDate)
            } else {
                // Without a registration date the SIM details' register date is used; the !!
                // throws when mResponseSimDetails is null, and that is caught, leaving bu_reg_date
                // unchanged.
                try {
                    if (fromServices { getSelfcare.mResponseSimDetails!!.registerDate} != null) {
                        bu_reg_date.text = fromServices { getSelfcare.mResponseSimDetails!!.registerDate.toString() }
                    } else {
                        bu_reg_date.text = "-"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            ll_bu_nida_verified.visibility = View.GONE
            ll_bu_nida_not_verified.visibility = View.VISIBLE
        }

        if (response.image != null) {
            // The image value is appended as the query string of a fixed media endpoint.
            associate_profile_pic.loadImage("https://gateway.example:7443/media?" + response.image, null, false)
        }
    }

    /**
     * The expiry text has slashes turned into dashes and a fixed noon time appended, so "a/b/c"
     * becomes "a-b-c 12:00:00", before comparison with the current time. A negative CompareDates
     * result shows bl_error and hides its counterpart; a missing expiry date is treated as not
     * expired.
     */
    private fun UpdateCompanyUIData(response: RetailerCompanyDetails) {
        if (response.businessExpiryDate != null) {
            val businessExpiryDate = response.businessExpiryDate!!.replace("/", "-") + " 12:00:00"
            val diffInMillisec = CompareDates(getCurrentTime(), businessExpiryDate)
            if (diffInMillisec < 0L) {
                bl_error.visibility = View.VISIBLE
                ath_by_tigo.visibility = View.GONE
            } else {
                bl_error.visibility = View.GONE
                ath_by_tigo.visibility = View.VISIBLE
            }
        } else {
            bl_error.visibility = View.GONE
            ath_by_tigo.visibility = View.VISIBLE
        }

        contractedby_view.visibility = View.VISIBLE
        company_card.visibility = View.VISIBLE

        bl_region.text = nullCheckandReturn(response.region)
        bl_address.text = nullCheckandReturn(response.address)
        bl_phone_number.text = nullCheckandReturn(fromServices { preferences.retrieveMsisdn() })
        bu_user_name.text = nullCheckforname(response.firstName) + " " + nullCheckforname(response.middleName) + " " + nullCheckforname(response.lastName)
        bu_name.text = nullCheckandReturn(response.businessName)
        bu_number.text = nullCheckandReturn(response.tinNumber)
        bu_licence_number.text = nullCheckandReturn(response.businessId)
        bl_issue_office.text = nullCheckandReturn(response.businessIssuingOffice)
        bl_expiry_date.text = nullCheckandReturn(response.businessExpiryDate)
        bu_form_number.text = nullCheckandReturn(response.businessFormNumber)
    }

    /**
     * Fills single-value fields with a visible placeholder when the response omits them.
     */
    private fun nullCheckandReturn(element: String? = null): String {
        if (element == null) {
            return "Not Available"
        }
        return element
    }

    /**
     * Returns an empty string for a missing name part so the concatenated full name never contains
     * the word null.
     */
    private fun nullCheckforname(element: String? = null): String {
        if (element == null) {
            return ""
        }
        return element
    }

    class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }
    }
}
