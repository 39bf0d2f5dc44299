package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.EventType
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.DiplomatCustomerCheckParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(), View.OnClickListener {


    private lateinit var diplomatDetail: DiplomatCustomerCheckParameters

    private var appversion: String = ""

    companion object {
        private val TAG: String = AddDiplomatCustomerDetailsFragment::class.java.simpleName
    }

    private val customerMsisdnAction = { _: AddDiplomatCustomerDetailsFragment -> getString(R.string.access_customer_msisdn) }
    private val retailerMobileNumberAction = { _: AddDiplomatCustomerDetailsFragment -> SharedPrefsUtils.getStringPreference(getContext(), activity, getString(R.string.pref_agent_mobile)) }
    private val accountResponseAction = { _: AddDiplomatCustomerDetailsFragment -> FingerPrintInteractorImpl() }
    private val eventTypeAction = { _: AddDiplomatCustomerDetailsFragment -> sharedPreferences!!.getString(getString(R.string.pref_event_type), EventType.REGISTRATION.value) }
    private val eventAction = { _: AddDiplomatCustomerDetailsFragment -> getString(R.string.OPEN_ACCOUNT_KEY) }
    private val languageIdAction = { p: AddDiplomatCustomerDetailsFragment -> p!!.getResources().getConfiguration().locale }
    private val latitudeAction = { _: AddDiplomatCustomerDetailsFragment -> SharedPrefsUtils.getStringPreference(getContext(), activity, getString(R.string.pref_latitude)) }
    private val longitudeAction = { _: AddDiplomatCustomerDetailsFragment -> SharedPrefsUtils.getStringPreference(getContext(), activity, getString(R.string.pref_longitude)) }
    private val imeiAction = { _: AddDiplomatCustomerDetailsFragment -> sharedPreferences!!.getString(getString(R.string.pref_imei_number), "") }
    private val iccidAction = { _: AddDiplomatCustomerDetailsFragment -> sharedPreferences!!.getString(getString(R.string.pref_iccid_number), "") }
    private val remoteIpAction = { _: AddDiplomatCustomerDetailsFragment -> SharedPrefsUtils.getStringPreference(getContext(), activity, getString(R.string.pref_ip_address)) }

    // Service hooks run around the NIDA lookup and the diplomat check.
    private val handleResultNidaAction = { _: AddDiplomatCustomerDetailsFragment -> }
    private val callApiAction = { _: AddDiplomatCustomerDetailsFragment -> }
    private val nidaErrorAction1 = { _: AddDiplomatCustomerDetailsFragment -> }
    private val nidaErrorAction2 = { _: AddDiplomatCustomerDetailsFragment -> }
    private val nidaErrorAction4 = { _: AddDiplomatCustomerDetailsFragment -> }
    private val nidaErrorAction5 = { _: AddDiplomatCustomerDetailsFragment -> }
    private fun nidaSessionAction(fragment: AddDiplomatCustomerDetailsFragment) = { _: AddDiplomatCustomerDetailsFragment -> }

    private fun handleResultNIDA(responseStatusSub: ResponseStatusSIMNidaCheck) {
        View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }
        fromServices(this@AddDiplomatCustomerDetailsFragment, handleResultNidaAction)
        if (responseStatusSub.status != null) {
            val status = responseStatusSub.status!!
            // The status match ignores case. Only this status fills the details, and only from the
            // first respData entry.
            if (status.equals("SC0000", true)) {
                if (responseStatusSub.respData != null &&
                        !responseStatusSub.respData!!.isEmpty()) {
                    diplomatDetail.firstName = responseStatusSub.respData!![0].customerDetails!!.firstName

                    diplomatDetail.lastName = responseStatusSub.respData!![0].customerDetails!!.lastName

                    val dobFromApi = responseStatusSub.respData!![0].customerDetails!!.dob!!
                    val convertedDate = convertDate(dobFromApi)
                    diplomatDetail.dob = convertedDate

                    diplomatDetail.gender = responseStatusSub.respData!![0].customerDetails!!.gender

                    // Navigation happens only after first name, last name, dob and gender are
                    // copied into diplomatDetail.
                    navigateToScreen(0)
                } else {
                    val s = getString(R.string.no_data_for_number)
                    showErrorDialog(s, appversion, "En")
                }
            } else {
                showErrorDialog(getErrorMessageFromServer(status) + " " + status,appversion, "En",2)
            }
        } else {
            val s = errorMessageByCode(context!!, errorMessageByCode(context!!, responseStatusSub.status.toString())?.let { responseStatusSub.status.toString() } ?: ErrorStatus.ENGRAFI.code)!!
            showErrorDialog(s,appversion,responseStatusSub.status.toString())
        }
    }

    /**
     * Reads English month names, so "Jan 05, 1980 00:00:00" becomes "05/01/1980". Any parse
     * failure is logged and yields "", so dob can be sent empty rather than aborting the flow.
     */
    private fun convertDate(dobFromApi: String, currentFormat: String = "MMM dd, yyyy HH:mm:ss", desiredFormat: String = "dd/MM/yyyy"): String {
        try {
            val currentSimpleDateFormat = SimpleDateFormat(currentFormat, Locale.ENGLISH)
            val oldDateString = dobFromApi
            val oldDate = currentSimpleDateFormat.parse(oldDateString)

            val formattingSimpleDateFormat = SimpleDateFormat(desiredFormat, Locale.ENGLISH)
            return formattingSimpleDateFormat.format(oldDate)
        } catch (e: Exception) {
            Log.e(AddDiplomatCustomerDetailsFragment.TAG, " Exception : " + e.message)
            return ""
        }
    }

    private fun handleResultsNIDAError(t: Throwable) {
        if (t !is HttpException) {
            if (t.message != null) {
                // If the activity is finishing, this branch does nothing, including leaving the
                // loading indicator visible.
                if (!activity!!.isFinishing) {
                    val s1 = t.message.toString()
                    // A message containing "session" in any case goes only to the session hook.
                    // The loading indicator is left as it is and no dialog is shown.
                    if (s1.contains("session", true)) {
                        fromServices(this, nidaSessionAction(this))
                    } else {
                        fromServices(this, nidaErrorAction4)
                        View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }

                        if (!activity!!.isFinishing) {
                            val s2 = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!
                            showErrorDialog(s2, appversion, "En")
                        }
                    }
                }
            } else {
                fromServices(this, nidaErrorAction5)
                View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }

                if (!activity!!.isFinishing) {
                    val s2 = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!
                    showErrorDialog(s2, appversion, "En")
                }
            }
        } else {
            // An HttpException only hides the loading indicator and logs. No error dialog is shown
            // for it.
            try {
                fromServices(this, nidaErrorAction1)
                View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }

                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this, nidaErrorAction2)
                View.GONE.also { view!!.findViewById<View>(R.id.mobileNumberViewLoading).visibility = it }

                e.printStackTrace()
            }

        }
    }

    /**
     * The Disposable from subscribe is not kept, so the request cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    internal fun callApi() {
        fromServices(this, callApiAction)

        // The "as String" casts throw if a preference lookup returns null.
        val retailerMobNo = fromServices(this, retailerMobileNumberAction) as String
        // Drops the first three characters of the stored agent number before sending it as
        // agentMsisdn. A stored value shorter than three characters makes substring throw.
        val retailerMSISDN = retailerMobNo.substring(3, retailerMobNo.length)


        val locale = fromServices(this, languageIdAction) as Locale
        // Every locale whose language is not English maps to "2".
        val languageId = if (locale.language == "en") "1" else "2"


        diplomatDetail.appVersion = appversion

        diplomatDetail.latitude = checkEmptyField(fromServices(this, latitudeAction) as String)

        diplomatDetail.longitude = checkEmptyField(fromServices(this, longitudeAction) as String)

        diplomatDetail.remoteIP = checkEmptyField(fromServices(this, remoteIpAction) as String)

        diplomatDetail.channelId = "4"

        diplomatDetail.imei = checkEmptyField(fromServices(this, imeiAction) as String)

        diplomatDetail.chargeType = "Pre-paid"

        // ICCID is filled for every event type except re-registration. With no stored event type,
        // the default is registration, so ICCID is included.
        if (fromServices(this, eventTypeAction) as String != EventType.RE_REGISTRATION.value) {
            diplomatDetail.iccid = checkEmptyField(fromServices(this, iccidAction) as String)
        }

        diplomatDetail.entity = "Diplomat"

        diplomatDetail.event =  fromServices(this, eventAction) as String

        diplomatDetail.languageId = languageId

        diplomatDetail.agentMsisdn = retailerMSISDN

        diplomatDetail.customerMsisdn = checkEmptyField(fromServices(this, customerMsisdnAction) as String)

        Log.e("Parameters", diplomatDetail.toString())

        // The loading indicator is shown before the request is issued.
        View.VISIBLE.also { view!!.findViewById<View>(R.id.diplomatLoading).visibility = it }

        // Results are delivered on the main thread so the handlers can touch views.
        val servicesObservable = (fromServices(this, accountResponseAction) as FingerPrintInterator).DiplomatDetails(diplomatDetail).observeOn(AndroidSchedulers.mainThread())
        servicesObservable.subscribe(this::handleResultDiplomat, this::handleResultsDiplomatError)
    }

}
