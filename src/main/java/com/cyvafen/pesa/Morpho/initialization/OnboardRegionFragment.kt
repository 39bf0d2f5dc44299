/*
 * Collects a retailer's region, district, ward and village through four cascading spinners fed
 * from JSON held in services, then submits onboarding in up to two network steps. Confirming first
 * sends device, SIM and location details built from service state, build properties and the
 * location TextViews. A success status of SC0000 from that call stores a device-details ID and,
 * except for an already onboarded TL user, starts the retailer-onboarding request that reads that
 * ID back. When building a spinner throws, the bundled JSON assets are reloaded on a background
 * task at most twice before a no-data dialog appears. Replies and errors arrive on the main thread
 * and end in message dialogs whose button action is chosen by an integer code.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView

import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.OnBoardRetailerParameters
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.requests.retailerDeviceDetailsParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRetailerDevice
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.retrieveSIMDetails
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.countWords
import com.cyvafen.pesa.removeNonAscii
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.showLogoutButton
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.util.Collections
import java.util.HashSet
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.HttpException

/**
 * Fragment hosting the location form. Its own state is the four spinner backing lists, the reload
 * counter and the version string. Each network reply is delivered on the main thread before it
 * touches any view.
 */
class OnboardRegionFragment: MorphoKotlinFragment() {

    /**
     * Counts completed asset reloads in getAllData. The catch blocks of the four spinner builders
     * start a new reload only while this is below 2, so the assets are reloaded at most twice per
     * fragment instance.
     */
    private var retry = 0
    /**
     * Numeric app version read once in onViewCreated. It is empty when the lookup gives null, and
     * it is appended as the AV part of the error dialog text.
     */
    private var appversion: String = ""
    /**
     * Backing lists for the four spinners. Each one is filled, deduplicated through a HashSet and
     * sorted case-insensitively before it is handed to a new SpinnerAdaoter, which reads the same
     * list object by position.
     */
    private val Region_List: ArrayList<String> = java.util.ArrayList()
    private val Village_List: ArrayList<String> = java.util.ArrayList()
    private val Ward_List: ArrayList<String> = java.util.ArrayList()
    private val Disrict_List: ArrayList<String> = java.util.ArrayList()
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }


    /**
     * Inflates the form layout. The spinners, the po_* TextViews, the loading indicator and the
     * two buttons are later looked up from it through getView().
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.regio_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the region spinner is built here. Its selection listener cascades into district,
        // ward and village, so this single call fills the whole form.
        setRegion()
        val pmd =  retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
        // A null version becomes an empty string. The three-argument error dialog then leaves out
        // its AV/MC suffix, because it needs av to be non-empty.
        appversion = pmd?:""

        // Cancel sends the main activity back to its root. Confirm starts the device-details
        // request, which may chain into retailer onboarding.
        getView()!!.findViewById<Button>(R.id.cancle_contract_region).setOnClickListener { fromMainActivity(this) { GoToRoot(it) } }
        getView()!!.findViewById<Button>(R.id.confirm_contract_region).setOnClickListener {
            CallRetailerDeviceDetails()
        }
    }


    private fun CallRetailerDeviceDetails() {

        // The indicator shown here is hidden again only by handleDeviceInfo or
        // handleDeviceInfoError.
        getView()!!.findViewById<View>(R.id.loading_nidaverify_region).visibility = View.VISIBLE

        fromServices(this) { CallRetailerDeviceDetailsSaveTestAgent(it) }

        Log.e("Cyvanor Devide ID", "--" + Build.SERIAL)
        var parentMSISDN  = fromServices(this) { CallRetailerDeviceDetailsParentMsisdn(it) }

        var MSISDN : String = fromServices(this) { CallRetailerDeviceDetailsMsisdn(it) }
        // Normalises the retailer number by length and first character. A leading 0 on a number of
        // 10 or more characters is dropped, other numbers of 10 or more characters lose their
        // first three characters, and 9 or fewer are kept. Examples: 0712345678 becomes 712345678,
        // 999712345678 becomes 712345678, and 712345678 stays as it is. An empty string skips the
        // block.
        if (MSISDN.length>0) {
            var firstDigit = MSISDN.substring(0,1)
            if (MSISDN.length>9 && firstDigit.equals("0")) {
                MSISDN = MSISDN.substring(1, MSISDN.length)
            } else if (MSISDN.length>9) {
                MSISDN = MSISDN.substring(3, MSISDN.length)
            }else{
                MSISDN = MSISDN.toString()
            }
        }

        // The parent number gets the same normalisation. This must run before the registration
        // branches below, because two of them copy the normalised parent into MSISDN.
        if (parentMSISDN.length>0) {
            var firstDigit = parentMSISDN.substring(0,1)
            if (parentMSISDN.length>9 && firstDigit.equals("0")) {
                parentMSISDN = parentMSISDN.substring(1, parentMSISDN.length)
            } else if (parentMSISDN.length>9) {
                parentMSISDN = parentMSISDN.substring(3, parentMSISDN.length)
            }else{
                parentMSISDN = parentMSISDN.toString()
            }
        }

        //guid
        var GUID = fromServices(this) { CallRetailerDeviceDetailsGuid(it) }

        // PartnertID ends up as TL_AGENT_APP when the TL user check is true and FL_AGENT_APP
        // otherwise. The initial value is overwritten in both cases.
        val parentMSISDNn = fromServices(this) { CallRetailerDeviceDetailsTlUserCheck(it) }
        var PartnertID = "TL_AGENT_APP"
        if (parentMSISDNn) {
            PartnertID = "TL_AGENT_APP"
        } else {
            PartnertID = "FL_AGENT_APP"
        }

        // Picks the registration type, device ID, parent identifier and brand in priority order:
        // TL onboard check, then FL onboard check, then FL device check, and finally the plain FL
        // onboarding case. The first two register the handset itself, using its serial and
        // manufacturer. The last two use a scanned code as the device ID and send either a fixed
        // brand or an empty one.
        val SaveDeviceInfo1 = fromServices(this) { CallRetailerDeviceDetailsTlOnboardCheck(it) }
        var RegisterType = ""
        val DeviceID  : String
        val parentagentself  : String
        val brandName  : String
        if (SaveDeviceInfo1) {
            DeviceID = Build.SERIAL
            parentagentself = fromServices(this) { CallRetailerDeviceDetailsRetailerNidaId(it) }
            brandName = Build.MANUFACTURER as String
            RegisterType = "TL_REGISTRATION_WITH_DEVICE"
            // In both registration paths the retailer number sent is the normalised parent number.
            // RetailerMSISDN and ParentMSISDN therefore carry the same value.
            MSISDN = parentMSISDN
        } else {
            val checkRegisteruiCheck = fromServices(this) { CallRetailerDeviceDetailsFlOnboardCheck(it) }
            if (checkRegisteruiCheck) {
                DeviceID = Build.SERIAL
                parentagentself = fromServices(this) { CallRetailerDeviceDetailsRetailerNidaIdRepeat(it) }
                brandName = Build.MANUFACTURER
                RegisterType = "FL_REGISTRATION_WITH_DEVICE"
                MSISDN = parentMSISDN
            } else {

                val cyvanorFlag = fromServices(this) { CallRetailerDeviceDetailsFlOnboardDeviceCheck(it) }
                if (cyvanorFlag) {
                    DeviceID = fromServices(this) { CallRetailerDeviceDetailsCyvanorQrCode(it) }
                    parentagentself = fromServices(this) { CallRetailerDeviceDetailsScannedNidaBarcode(it) }
                    RegisterType = "FL_ONBOARD_WITH_DEVICE"
                    brandName = "CYVANOR"
                } else {
                    DeviceID = fromServices(this) { CallRetailerDeviceDetailsCyvanorQrCodeRepeat(it) }
                    parentagentself = fromServices(this) { CallRetailerDeviceDetailsScannedNidaBarcodeRepeat(it) }
                    brandName = ""
                    RegisterType = "FL_ONBOARD_WITHOUT_DEVICE"
                }
            }
        }

        val ModelNo = Build.MANUFACTURER
        val MobileSeries = Build.MODEL

        var DeviceType = "Phone"
        // DeviceType follows the isTablet boolean resource, which can differ by resource
        // qualifier. The else branch only repeats the default.
        if (resources.getBoolean(R.bool.isTablet)) {
            DeviceType = "Tablet"
        } else {
            DeviceType = "Phone"
        }

        val DeviceLongitude = fromServices(this) { CallRetailerDeviceDetailsLongitude(it) }
        val DeviceLatitude = fromServices(this) { CallRetailerDeviceDetailsLatitude(it) }
        val DeviceOSVersion = Build.VERSION.RELEASE
        val pmd =  retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")
        // The version is looked up again here with -AgentApp appended. A null lookup yields just
        // -AgentApp.
        val DeviceAPPVersion = (pmd?:"") + "-AgentApp"
        var simDetails: ArrayList<SIMDetailsGroup> = java.util.ArrayList()
        var AvilableTlcs = ""
        // Above API 21, the SIM list comes from retrieveSIMDetails and the operator string comes
        // from isNetworkAvailable. If isNetworkAvailable fails, AvilableTlcs stays empty and the
        // operator matching below is skipped. At API 21 or lower, a single SIM entry with all
        // fields empty is used, so every SIM value sent is an empty string.
        if (Build.VERSION.SDK_INT >  21) {
            simDetails = retrieveSIMDetails(getContext()!!)
            try {
                AvilableTlcs = isNetworkAvailable(getContext()!!)
            }catch (ex:Exception){
            }
        } else {
            val deviceSIMDetail = SIMDetailsGroup()
            deviceSIMDetail.ICCID = ""
            deviceSIMDetail.subscriberID = ""
            deviceSIMDetail.SIMOperator = ""
            deviceSIMDetail.networkOperator = ""
            deviceSIMDetail.lineID = ""
            deviceSIMDetail.IMEI = ""
            simDetails.add(deviceSIMDetail)
        }

        val getLocaleIDs = fromServices(this) { CallRetailerDeviceDetailsLocaleId(it) }
        val languageCode: String
        // The language code is 1 for any locale whose language is en, whatever its region, and 2
        // for every other language.
        if (getLocaleIDs!!.getLanguage().equals("en")) {
            languageCode = "1"
        } else {
            languageCode = "2"
        }
        var deviceIMEI = ""
        var SIMOperator = ""
        var NetworkOperator = ""
        var IMSINumber = ""

        // Sets the default SIM. With one SIM, its fields are used. With several, the first SIM is
        // used only if its subscriber ID and IMEI are both non-empty; otherwise the second SIM is
        // used. Null fields fall back to the empty defaults above. With no SIM entries, all four
        // values stay empty.
        if (simDetails.size == 1) {
            deviceIMEI = if (simDetails.get(0).IMEI != null) simDetails.get(0).IMEI!! else deviceIMEI
            SIMOperator = if (simDetails.get(0).SIMOperator != null) simDetails.get(0).SIMOperator!! else SIMOperator
            NetworkOperator = if (simDetails.get(0).networkOperator != null) simDetails.get(0).networkOperator!! else NetworkOperator
            IMSINumber = if (simDetails.get(0).subscriberID != null) simDetails.get(0).subscriberID!! else IMSINumber

        } else if (simDetails.size > 1) {
            val SubscriberID = simDetails.get(0).subscriberID!!
            // The first SIM is used only when it has both a subscriber ID and an IMEI
            if (SubscriberID.length > 0 && simDetails.get(0).IMEI!!.length > 0) {
                deviceIMEI = if (simDetails.get(0).IMEI != null) simDetails.get(0).IMEI!! else deviceIMEI
                SIMOperator = if (simDetails.get(0).SIMOperator != null) simDetails.get(0).SIMOperator!! else SIMOperator
                NetworkOperator = if (simDetails.get(0).networkOperator != null) simDetails.get(0).networkOperator!! else NetworkOperator
                IMSINumber = if (simDetails.get(0).subscriberID != null) simDetails.get(0).subscriberID!! else IMSINumber

            } else {
                deviceIMEI = if (simDetails.get(1).IMEI != null) simDetails.get(1).IMEI!! else deviceIMEI
                SIMOperator = if (simDetails.get(1).SIMOperator != null) simDetails.get(1).SIMOperator!! else SIMOperator
                NetworkOperator = if (simDetails.get(1).networkOperator != null) simDetails.get(1).networkOperator!! else NetworkOperator
                IMSINumber = if (simDetails.get(1).subscriberID != null) simDetails.get(1).subscriberID!! else IMSINumber

            }
        }

        // Runs an override pass when an operator string is available. Any SIM whose operator name,
        // or any space-separated word of a multi-word name, appears case-insensitively in
        // AvilableTlcs replaces the current selection. Later matches overwrite earlier ones, so
        // the last matching SIM wins. Example: with AvilableTlcs set to Alpha Beta and SIMs named
        // gamma and beta net, the word beta selects the second SIM. Any exception is swallowed and
        // keeps the values chosen so far.
        try{
            if (AvilableTlcs.length > 0 && simDetails.size > 0) {
                for (SD in simDetails) {
                    if (SD.SIMOperator != null) {
                        if (countWords(SD.SIMOperator!!) > 1) {
                            val ArratTlcs = SD.SIMOperator!!
                                .split(" ")
                            for (TLC in ArratTlcs) {
                                if (AvilableTlcs.contains(TLC, ignoreCase = true)) {
                                    deviceIMEI = if (SD.IMEI != null) SD.IMEI!! else deviceIMEI
                                    SIMOperator = if (SD.SIMOperator != null) SD.SIMOperator!! else SIMOperator
                                    NetworkOperator = if (SD.networkOperator != null) SD.networkOperator!! else NetworkOperator
                                    IMSINumber = if (SD.subscriberID != null) SD.subscriberID!! else IMSINumber
                                }
                            }
                        } else {
                            if (AvilableTlcs.contains(SD.SIMOperator!!, ignoreCase = true)) {
                                deviceIMEI = if (SD.IMEI != null) SD.IMEI!! else deviceIMEI
                                SIMOperator = if (SD.SIMOperator != null) SD.SIMOperator!! else SIMOperator
                                NetworkOperator = if (SD.networkOperator != null) SD.networkOperator!! else NetworkOperator
                                IMSINumber = if (SD.subscriberID != null) SD.subscriberID!! else IMSINumber
                            }
                        }
                    }
                }
            }
        }catch (ex:Exception){

        }



        Log.e("SIM Details", "IMSI: " + IMSINumber + " IMEI: " + deviceIMEI + " SOP: " + SIMOperator + " NOP: " + NetworkOperator)
        // Non-ASCII characters are stripped only from the two operator names, and only after
        // logging, so the log shows the raw names.
        SIMOperator = removeNonAscii(SIMOperator)
        NetworkOperator = removeNonAscii(NetworkOperator)

        // getTrimmedMSISDN is applied to numbers that are already normalised.
        val ParentMSISDN = parentMSISDN.getTrimmedMSISDN()

        val RegisterPram  = fromServices(this) { CallRetailerDeviceDetailsRegisterParms(it) }

        val DeviceSerial = Build.SERIAL

        val RetailerMSISDN = MSISDN.getTrimmedMSISDN()

        // The location is read from the four TextViews filled by the spinner listeners, not from
        // the spinners, so the request carries whatever text they show at submit time.
        val PO_Region = getView()!!.findViewById<TextView>(R.id.po_region).text.toString()
        val PO_Ward = getView()!!.findViewById<TextView>(R.id.po_ward).text.toString()
        val PO_District = getView()!!.findViewById<TextView>(R.id.po_district).text.toString()
        val PO_Village = getView()!!.findViewById<TextView>(R.id.po_village).text.toString()
        // For Region , District Ward & Village
        val param = retailerDeviceDetailsParameters(GUID, ParentMSISDN, RegisterPram, PartnertID, ModelNo, MobileSeries, DeviceType,
            deviceIMEI, DeviceSerial, IMSINumber, RegisterType, RetailerMSISDN, parentagentself, brandName, DeviceID,
            DeviceLongitude, DeviceLatitude, "Android", DeviceOSVersion, DeviceAPPVersion, NetworkOperator, SIMOperator, PO_Ward, PO_District, PO_Region, PO_Village,languageCode,AvilableTlcs)

        Log.e("Reg", param!!.toString())
        // The reply goes to handleDeviceInfo and failures go to handleDeviceInfoError, both on the
        // main thread. The returned Disposable is not kept, so leaving the fragment does not stop
        // delivery. This is why both handlers check the context and the view first.
        val saveDeviceAPI = fromServices(this) { CallRetailerDeviceDetailsAccopuntResponse(it) }
        val getOffers = saveDeviceAPI.retailerDeviceDetails(param)!!.observeOn(AndroidSchedulers.mainThread())
        getOffers?.subscribe(
            { offersResponse ->
                handleDeviceInfo(offersResponse)
            },
            { throwable ->
                handleDeviceInfoError(throwable)
            }
        )

    }

    /**
     * Handles the device-details reply. It returns early when the fragment has no context or the
     * indicator cannot be found. On SC0000, in any letter case, it stores the returned ID and then
     * either finishes or calls CreaterRetailerDetails. It finishes only for a TL user who passed
     * the TL onboard check and is already onboarded: device details are marked captured, the
     * success dialog with code 1 and the logout button are shown. Other status codes show the
     * server message; a null reply shows the generic error.
     */
    private fun handleDeviceInfo(offersResponse: ResponseStatusRetailerDevice?)  {

        if (getContext() == null) {
            return
        }
        val loading_nidaverify = getView()!!.findViewById<View>(R.id.loading_nidaverify_region)
        if (loading_nidaverify == null) {
            return
        }
        Log.e("Response", "ResponseSMS" + offersResponse.toString())
        getView()!!.findViewById<View>(R.id.loading_nidaverify_region).visibility = View.GONE
        fromServices(this) { CreateRetailerSaveRequestType(it) }

        if (offersResponse != null) {
            if (offersResponse.statusCode.equals("SC0000", ignoreCase = true)) {
                // deviceDetailsID must be set before CreaterRetailerDetails runs, because that
                // method passes it as the last onboarding parameter.
                fromServices(this) { it.deviceDetailsID = offersResponse.id!! }
                val checkTlagent1 = fromServices(this) { CallRetailerDeviceDetailsTlUserCheck(it) }
                if (checkTlagent1) {
                    val checkTlagent = fromServices(this) { CallRetailerDeviceDetailsTlOnboardCheck(it) }
                    if (checkTlagent && fromServices(this) { it.preferences.retrieveIsonBoarded() }) {
                        fromServices(this) { it.preferences.saveisDeviceDetailsCaptured(true) }

                        // Handled Regsiter onBoard
                        val responseMessage = getContext()!!.getString(R.string.request_submitted_successfully)
                        ShowErroDialog(responseMessage, 1)
                        showLogoutButton(getContext()!!)

                    } else {
                        CreaterRetailerDetails()
                    }
                } else {
                    CreaterRetailerDetails()
                }
            } else {
                // No dialog is shown while the activity is finishing.
                if (!getActivity()!!.isFinishing) {
                    ShowErroDialog(offersResponse.messageTemplate!!, appversion, offersResponse.statusCode!!)
                }
            }

        } else {
            if (!getActivity()!!.isFinishing) {
                // The generic failure text gets the suffix [AV: version MC: EN]. For example,
                // version 2.0 gives [AV: 2.0 MC: EN].
                ShowErroDialog(getContext()!!.errorMessageByCode(ErrorStatus.ENGRAFI.code)!! + " [AV: " + appversion + " MC: " + "EN" + "]", 0)
            }
        }
    }


    /**
     * Error path for the device-details call. It hides the indicator and records the error request
     * type. It then shows the generic message for HTTP errors, the throwable's own message when it
     * has one, or the generic message otherwise. Each message ends with the AV/MC suffix; MC is
     * written En in the throwable-message branch and EN in the others.
     */
    private fun handleDeviceInfoError(t: Throwable)  {
        if (getContext() == null) {
            return
        }
        val loading_nidaverify = getView()!!.findViewById<View>(R.id.loading_nidaverify_region)
        if (loading_nidaverify == null) return
        getView()!!.findViewById<View>(R.id.loading_nidaverify_region).visibility = View.GONE
        fromServices(this) { CreateRetailerErrorSaveRequestType(it) }
        // HTTP errors are logged and reported with the generic error dialog.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (!getActivity()!!.isFinishing) {
                ShowErroDialog(getContext()!!.errorMessageByCode(ErrorStatus.ENGRAFI.code)!! + " [AV: " + appversion + " MC: " + "EN" + "]", 0)
            }

        } else {
            if (t.message != null) {
                if (!getActivity()!!.isFinishing) {
                    ShowErroDialog(t.message + " [AV: " + appversion + " MC: " + "En" + "]", 0)
                }
            } else {
                if (!getActivity()!!.isFinishing) {
                    ShowErroDialog(getContext()!!.errorMessageByCode(ErrorStatus.ENGRAFI.code)!! + " [AV: " + appversion + " MC: " + "EN" + "]", 0)
                }
            }

        }

    }


    override fun onResume() {
        super.onResume()
        // The toolbar is set up again on every resume, with a back arrow and the money tab
        // selected.
        inMainActivity(this) { setUpToolbar(ToolbarSetup(showBackArrow = true), Navigator.MONEY_TAB) }
    }


    /**
     * Shows a message dialog that cannot be cancelled, so its single button is the only way out.
     * The button acts on callForm: 0 just dismisses; 1 rebuilds the main view pager, navigates to
     * the money tab root and dismisses; 21 dismisses and ends the process with System.exit(0). Any
     * other value, such as the 20 used for missing location data, just dismisses.
     */
    private fun ShowErroDialog(msg: String?, callForm: Int) {

        val mView = LayoutInflater.from(getContext()).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(getContext())
            .setView(mView)
            .setTitle("")
        val alertDialog = mBuilder.show()
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // drawn.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        alertDialog.setCanceledOnTouchOutside(false)
        mView.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE

        mView.findViewById<TextView>(R.id.dsetitle).setText(resources.getString(R.string.dear_customer))
        mView.findViewById<TextView>(R.id.dsedescription).setText(msg)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)

        mView.findViewById<TextView>(R.id.dsetitle).setTypeface(mView.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mView.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mView.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        mView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            if (callForm == 0) {
                alertDialog.dismiss()
            } else if (callForm == 1) {
                fromMainActivity(this) { setUpViewPager() }
                fromMainActivity(this) { navigator.goToRoot(Navigator.MONEY_TAB) }
                alertDialog!!.dismiss()
            } else if (callForm == 21) {
                alertDialog.dismiss()
                System.exit(0)
            } else {
                alertDialog!!.dismiss()
            }
        }
    }

    // - Region
    private fun setRegion() {
        // Fills the region spinner from the region array in services. Region_List is not cleared
        // first, so after a reload the old and new names are merged. The HashSet pass removes the
        // duplicates, and the sort restores the case-insensitive order that the set loses. A
        // stored region name selects its entry and disables the spinner. A null or empty name
        // selects the first entry and leaves the spinner enabled.
        try {
            // A result that is not a JSONArray fails this cast. The outer catch handles that like
            // any other data failure.
            val temp_list = fromServices(this) { AllRegionArrayGetter(it) } as JSONArray?
            if (temp_list != null) {
                var i = 0
                val len = temp_list!!.length()
                while (i < len) {
                    val child = temp_list!!.get(i) as JSONObject
                    Region_List.add(child.getString("REGION"))
                    i++
                }
            }
            val hs = HashSet<String>()

            hs.addAll(Region_List)
            Region_List.clear()
            Region_List.addAll(hs)
            Collections.sort<String>(Region_List, String.CASE_INSENSITIVE_ORDER)




            val adapter: SpinnerAdaoter? = SpinnerAdaoter(getContext()!!, R.layout.spinner_ipo, Region_List)
            adapter!!.setDropDownViewResource(R.layout.spinner_dropdown_item)
            val tier_spinner1 = getView()!!.findViewById<Spinner>(R.id.spinner_region)
            tier_spinner1.setAdapter(adapter)

            if (fromServices(this) { it.preferences.retrieveRegionName() } != null) {
                val region = fromServices(this) { it.preferences.retrieveRegionName() }
                if (region.length > 0) {
                    val index = Region_List.indexOf(fromServices(this) { it.preferences.retrieveRegionName() })
                    getView()!!.findViewById<Spinner>(R.id.spinner_region).setSelection(index)
                    getView()!!.findViewById<Spinner>(R.id.spinner_region).setEnabled(false)
                } else {
                    getView()!!.findViewById<Spinner>(R.id.spinner_region).setSelection(0)
                    getView()!!.findViewById<Spinner>(R.id.spinner_region).setEnabled(true)
                }
            } else {
                getView()!!.findViewById<Spinner>(R.id.spinner_region).setSelection(0)
                getView()!!.findViewById<Spinner>(R.id.spinner_region).setEnabled(true)
            }

            try {
                val popupField = Spinner::class.java!!.getDeclaredField("mPopup")
                popupField.isAccessible = true
                popupField.get(getView()!!.findViewById<Spinner>(R.id.spinner_region)) as ListPopupWindow

            } catch (e: NoClassDefFoundError) {

            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            // The spinner copies the width from the layout params of its TextView, so both keep
            // the same width on each rebuild.
            val params = getView()!!.findViewById<TextView>(R.id.po_region).getLayoutParams()
            getView()!!.findViewById<Spinner>(R.id.spinner_region).getLayoutParams().width = params.width

            // Each selection copies the chosen name into po_region and rebuilds the district list
            // from that text. The selection the spinner reports after it is laid out also starts
            // this cascade.
            getView()!!.findViewById<Spinner>(R.id.spinner_region).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    val itemName = parent.getItemAtPosition(position).toString()
                    getView()!!.findViewById<TextView>(R.id.po_region).setText(itemName)
                    setDistrict()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            })



        }catch (e:Exception) {
            // Any failure above, including missing or malformed JSON, starts a background reload
            // through getAllData while retry is below 2. Trace: at retry 0 a failure reloads and
            // sets retry to 1. A second failure reloads again and sets retry to 2. A third failure
            // shows the no-data dialog with code 20, which only dismisses.
            if (retry < 2) {
                doAsync{ getAllData() }.execute()
            } else {
                ShowErroDialog("There is no data available. Please try after sometimes", 20)
            }
        }
    }

    // District
    private fun setDistrict() {
        // Rebuilds the district list for the region currently shown in po_region. It keeps each
        // Region_District entry whose REGION matches that text, ignoring case. Clearing first
        // keeps out the districts of a previously selected region. No match gives an empty
        // spinner.
        try {
            Disrict_List.clear()

            val temp_list = fromServices(this) { it.getRegionObject.getJSONArray("Region_District") }
            if (temp_list != null) {
                var i = 0
                val len = temp_list!!.length()
                while (i < len) {
                    val child = temp_list!!.get(i) as JSONObject
                    val region = child.getString("REGION")

                    if (region.equals(getView()!!.findViewById<TextView>(R.id.po_region).getText().toString(), ignoreCase = true)) {
                        Disrict_List.add(child.getString("DISTRICT"))
                    }
                    i++
                }
            }
            val hs = HashSet<String>()

            hs.addAll(Disrict_List)
            Disrict_List.clear()
            Disrict_List.addAll(hs)
            Collections.sort(Disrict_List, String.CASE_INSENSITIVE_ORDER)
            // A new adapter is built on every rebuild, so a stale adapter never holds a list that
            // was cleared afterwards.
            val adapter = SpinnerAdaoter(getContext()!!, R.layout.spinner_ipo, Disrict_List)
            adapter!!.setDropDownViewResource(R.layout.spinner_dropdown_item)
            getView()!!.findViewById<Spinner>(R.id.spinner_district).setAdapter(adapter)

            try {
                val popupField = Spinner::class.java!!.getDeclaredField("mPopup")
                popupField.isAccessible = true
                popupField.get(getView()!!.findViewById<Spinner>(R.id.spinner_district)) as ListPopupWindow

            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val params = getView()!!.findViewById<TextView>(R.id.po_district).getLayoutParams()
            getView()!!.findViewById<Spinner>(R.id.spinner_district).getLayoutParams().width = params.width

            // Selecting a district writes po_district and cascades into setWard.
            getView()!!.findViewById<Spinner>(R.id.spinner_district).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    val itemName = parent.getItemAtPosition(position).toString()
                    getView()!!.findViewById<TextView>(R.id.po_district).setText(itemName)
                    setWard()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            })


        }catch (e:Exception) {
            // A reload restarts at setRegion, not here, so the whole cascade runs again from the
            // region level.
            if (retry < 2) {
                doAsync{ getAllData() }.execute()
            } else {
                ShowErroDialog("There is no data available. Please try after sometimes", 20)
            }
        }
    }

    // WARD
    private fun setWard() {
        // Follows the district pattern one level down. It keeps wards whose DISTRICT matches the
        // po_district text, ignoring case, from the array returned by WardDistrictList.
        try {
            Ward_List.clear()
            val temp_list = fromServices(this) { WardDistrictList(it) } as JSONArray?
            if (temp_list != null) {
                var i = 0
                val len = temp_list!!.length()
                while (i < len) {
                    val child = temp_list!!.get(i) as JSONObject
                    val district = child.getString("DISTRICT")
                    if (district.equals(getView()!!.findViewById<TextView>(R.id.po_district).getText().toString(), ignoreCase = true)) {
                        Ward_List.add(child.getString("WARD"))
                    }
                    i++
                }
            }
            val hs = HashSet<String>()
            hs.addAll(Ward_List)
            Ward_List.clear()
            Ward_List.addAll(hs)
            Collections.sort(Ward_List, String.CASE_INSENSITIVE_ORDER)
            val adapter = SpinnerAdaoter(getContext()!!, R.layout.spinner_ipo, Ward_List)
            adapter!!.setDropDownViewResource(R.layout.spinner_dropdown_item)
            getView()!!.findViewById<Spinner>(R.id.spinner_ward).setAdapter(adapter)

            try {
                val popupField = Spinner::class.java!!.getDeclaredField("mPopup")
                popupField.isAccessible = true
                popupField.get(getView()!!.findViewById<Spinner>(R.id.spinner_ward)) as ListPopupWindow

            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val params = getView()!!.findViewById<TextView>(R.id.po_ward).getLayoutParams()
            getView()!!.findViewById<Spinner>(R.id.spinner_ward).getLayoutParams().width = params.width

            // Selecting a ward writes po_ward and cascades into setVillage.
            getView()!!.findViewById<Spinner>(R.id.spinner_ward).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    val itemName = parent.getItemAtPosition(position).toString()
                    getView()!!.findViewById<TextView>(R.id.po_ward).setText(itemName)
                    setVillage()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            })

        } catch (e:Exception) {
            if (retry < 2) {
                doAsync{ getAllData() }.execute()
            } else {
                ShowErroDialog("There is no data available. Please try after sometimes", 20)
            }
        }
    }

    // VILLAGE
    private fun setVillage() {
        // Builds the last level: villages whose WARD matches po_ward, taken from the Ward_Village
        // array of the cached village object. When that object is null, the safe call yields null
        // and the loop is skipped. The spinner then gets an empty list without entering the catch.
        try {
            Village_List.clear()
            val temp_list = fromServices(this) { it.cachedVillageObject?.getJSONArray("Ward_Village") }
            if (temp_list != null) {
                var i = 0
                val len = temp_list!!.length()
                while (i < len) {
                    val child = temp_list!!.get(i) as JSONObject
                    val ward = child.getString("WARD")
                    if (ward.equals(
                            getView()!!.findViewById<TextView>(R.id.po_ward).getText().toString(),
                            ignoreCase = true
                        )
                    ) {
                        Village_List.add(child.getString("VILLAGE"))
                    }
                    i++
                }
            }

            val hs = HashSet<String>()
            hs.addAll(Village_List)
            Village_List.clear()
            Village_List.addAll(hs)
            Collections.sort(Village_List, String.CASE_INSENSITIVE_ORDER)
            val adapter = SpinnerAdaoter(getContext()!!, R.layout.spinner_ipo, Village_List)
            adapter!!.setDropDownViewResource(R.layout.spinner_dropdown_item)
            getView()!!.findViewById<Spinner>(R.id.spinner_village).setAdapter(adapter)

            try {
                val popupField = Spinner::class.java!!.getDeclaredField("mPopup")
                popupField.isAccessible = true
                popupField.get(getView()!!.findViewById<Spinner>(R.id.spinner_village)) as ListPopupWindow

            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val params = getView()!!.findViewById<TextView>(R.id.po_village).getLayoutParams()
            getView()!!.findViewById<Spinner>(R.id.spinner_village).getLayoutParams().width = params.width

            // Selecting a village only updates po_village; nothing cascades further.
            getView()!!.findViewById<Spinner>(R.id.spinner_village).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    val itemName = parent.getItemAtPosition(position).toString()
                    getView()!!.findViewById<TextView>(R.id.po_village).setText(itemName)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            })




        }  catch (e:Exception) {
            if (retry < 2) {
                doAsync{ getAllData() }.execute()
            } else {
                ShowErroDialog("There is no data available. Please try after sometimes", 20)
            }
        }
    }


//***************OnBoard Retailer*********************************

    private fun CreaterRetailerDetails()  {
        // Builds the onboarding request. Certified and IsCyvanor come from one of three paths: TL
        // registration, FL registration, or FL onboarding. The first two detect the device by a
        // manufacturer name containing "cyvanor" in any case; the third uses a service flag.
        getView()!!.findViewById<View>(R.id.loading_nidaverify_region).visibility = View.VISIBLE

        fromServices(this) { CreaterRetailerDetailsSaveTestAgent(it) }

        // parentMSISDN starts as the looked-up parent number. The TL path reloads the same lookup,
        // the FL registration path clears it, and the FL onboarding path keeps this initial value.
        var parentMSISDN = fromServices(this) { CreaterRetailerParentMsisdnLookup(it) }
        val myVersion = Build.MANUFACTURER
        // MSISDN starts as the retailer number. The TL and FL registration paths replace it with
        // the parent lookup, and the FL onboarding path keeps it.
        var MSISDN : String = fromServices(this) { CallRetailerDeviceDetailsMsisdn(it) }
        val Certified: String
        val IsCyvanor : String
        val Parent: String
        val Channel_Name: String
        val InstallationID: String

        // Fills channel and parent per path. The TL path takes the channel from the TL signature
        // and sends an empty parent. The FL registration path sends an empty channel, an empty
        // parent and no parent number. The FL onboarding path takes the parent from one of two
        // NIDA lookups and the channel from the regular signature; there, IsCyvanor follows the
        // device check instead of the manufacturer name.
        val checkParent_T = fromServices(this) { CallRetailerDeviceDetailsTlOnboardCheck(it) }
        if (checkParent_T) {
            Channel_Name = fromServices(this) { it.getTLSignature }
            InstallationID = fromServices(this) { CreaterRetailerScannedNidaBarcodeLookup(it) }
            MSISDN = fromServices(this) { CreaterRetailerParentMsisdnLookup(it) }
            parentMSISDN = fromServices(this) { CreaterRetailerParentMsisdnLookup(it) }

            if (myVersion.contains("cyvanor", ignoreCase = true)) {
                IsCyvanor = "true"
                Certified = "TL_REGISTRATION_WITH_DEVICE"
            } else {
                IsCyvanor = "false"
                Certified = "TL_REGISTRATION_WITHOUT_DEVICE"
            }
            Parent = ""
        } else {

            val checkParent_TInstallId = fromServices(this) { CallRetailerDeviceDetailsFlOnboardCheck(it) }
            // registationFlag only mirrors checkParent_TInstallId.
            val registationFlag: Boolean
            if (checkParent_TInstallId) {
                registationFlag = true
            } else {
                registationFlag = false
            }

            if (registationFlag) {
                Channel_Name = ""
                InstallationID = fromServices(this) { CreaterRetailerDetailsScannedNidaBarcode(it) }
                MSISDN = fromServices(this) { CreaterRetailerParentMsisdnLookup(it) }
                parentMSISDN = ""

                if (myVersion.contains("cyvanor", ignoreCase = true)) {
                    IsCyvanor = "true"
                    Certified = "FL_REGISTRATION_WITH_DEVICE"
                } else {
                    IsCyvanor = "false"
                    Certified = "FL_REGISTRATION_WITHOUT_DEVICE"
                }
                Parent = ""
            } else {

                InstallationID = fromServices(this) { CreaterRetailerScannedNidaBarcodeLookup(it) }
                if (fromServices(this) { CallRetailerDeviceDetailsFlOnboardDeviceCheck(it) }) {
                    Parent = fromServices(this) { CallRetailerDeviceDetailsRetailerNidaId(it) }
                    Channel_Name = fromServices(this) { it.getSignature }
                    Certified = "FL_ONBOARD_WITH_DEVICE"
                    IsCyvanor = "true"
                } else {
                    Parent = fromServices(this) { CallRetailerDeviceDetailsRetailerNidaIdRepeat(it) }
                    Channel_Name = fromServices(this) { it.getSignature }
                    Certified = "FL_ONBOARD_WITHOUT_DEVICE"
                    IsCyvanor = "false"
                }


            }
        }
        // Normalises into new variables instead of in place, using the same rule as
        // CallRetailerDeviceDetails: 0712345678 gives 712345678 and 999712345678 gives 712345678.
        // An empty input leaves the result empty, which is how the FL registration path sends no
        // parent number.
        var ParentMSISDN = ""
        if (parentMSISDN.length>0) {
            var firstDigit = parentMSISDN.substring(0,1)
            if (parentMSISDN.length>9 && firstDigit.equals("0")) {
                ParentMSISDN = parentMSISDN.substring(1, parentMSISDN.length)
            } else if (parentMSISDN.length>9) {
                ParentMSISDN = parentMSISDN.substring(3, parentMSISDN.length)
            }else{
                ParentMSISDN = parentMSISDN.toString()
            }
        }

        var MSISDN_Request = ""
        if (MSISDN.length>0) {
            var firstDigit = MSISDN.substring(0,1)
            if (MSISDN.length>9 && firstDigit.equals("0")) {
                MSISDN_Request = MSISDN.substring(1, MSISDN.length)
            } else if (MSISDN.length>9) {
                MSISDN_Request = MSISDN.substring(3, MSISDN.length)
            }else{
                MSISDN_Request = MSISDN.toString()
            }
        }

        val getLocaleIDs = fromServices(this) { CreaterRetailerLocaleLookup(it) }
        val languageCode: String
        // Uses the same rule as in the first step: language en gives 1, anything else gives 2.
        if (getLocaleIDs!!.getLanguage().equals("en")) {
            languageCode = "1"
        } else {
            languageCode = "2"
        }

        // The positional arguments are, in order: retailer number, IsCyvanor flag, signature, the
        // identifier from CreaterRetailerEngrafiIdLookup, installation ID, parent number, parent,
        // channel, certification type, language code, and the device-details ID stored by
        // handleDeviceInfo.
        val parms = OnBoardRetailerParameters(MSISDN_Request.getTrimmedMSISDN(),
            IsCyvanor,
            fromServices(this) { it.getSignature },
            fromServices(this) { CreaterRetailerEngrafiIdLookup(it) },
            InstallationID,
            ParentMSISDN.getTrimmedMSISDN(),
            Parent,
            Channel_Name,
            Certified, languageCode, fromServices(this) { it.getDeviceDetailsID })

        Log.e("Reg", parms!!.toString())
        // The reply goes to handlecreateRetailer and failures go to handlecreateRetailerError,
        // both on the main thread. As in the first step, the Disposable is not kept.
        val saveDeviceAPI = fromServices(this) { CreaterRetailerSaveDeviceInfoFactory(it) }
        val getOffers = saveDeviceAPI.onBoardRetailer(parms)!!.observeOn(AndroidSchedulers.mainThread())
        getOffers?.subscribe(
            { offersResponse ->
                handlecreateRetailer(offersResponse)
            },
            { throwable ->
                handlecreateRetailerError(throwable)
            }
        )

    }

    /**
     * Handles the onboarding reply, with the same context and view guards as handleDeviceInfo. On
     * SC0000 it rebuilds the view pager, clears the cached screen name and both signatures, shows
     * the logout button, logs events and shows the success dialog with code 1. Other codes show
     * the server message with the AV/MC suffix; a null reply shows the generic error.
     */
    private fun handlecreateRetailer(offersResponse: ResponseStatusCreateRetailer?) {
        if (getContext() == null) {
            return
        }
        val loading_nidaverify = getView()!!.findViewById<View>(R.id.loading_nidaverify_region)
        if (loading_nidaverify == null) {
            return
        }
        Log.e("Response", "ResponseSMS" + offersResponse.toString())
        getView()!!.findViewById<View>(R.id.loading_nidaverify_region).visibility = View.GONE
        fromServices(this) { CreateRetailerSaveRequestType(it) }

        if (offersResponse != null) {
            if (offersResponse.statusCode.equals("SC0000", ignoreCase = true)) {
                fromMainActivity(this) { setUpViewPager() }
                fromServices(this) { it.cachedScreenName = "" }
                fromServices(this) { it.cachedSignature = "" }
                fromServices(this) { it.cachedTLSignature = "" }
                showLogoutButton(getContext()!!)
                val retailerMsisdn  = fromServices(this) { it.cachedRetailerMsisdn }
                // Drops the first three characters of the cached retailer number, so 999712345678
                // becomes 712345678, before trimming it for the event logs. The number needs at
                // least three characters here.
                val retailerMsisdn2 =  retailerMsisdn.substring(3, retailerMsisdn.length)

                // Event logging and the success dialog happen only while the activity is not
                // finishing. The cache clearing above happens in every case.
                if (!getActivity()!!.isFinishing) {
                    ////////////////////-------GA----////////////////////
                    if (fromServices(this) { CallRetailerDeviceDetailsTlOnboardCheck(it) }) {
                        fromServices(this) {
                            GAConfig.logEventTrigger("Submit_Details", Build.SERIAL,
                                this@OnboardRegionFragment.getContext()!!, retailerMsisdn2.getTrimmedMSISDN(), "Onboard_Agent", "Agent_Self_Onboard", retailerMsisdn2.getTrimmedMSISDN())
                        }
                        inMainActivity(this) { SaveAppLogEvents("", "", "Tigo Agent Home", "Onboarding", "Agent Self OnBoard", "Success") }

                    }

                    if (fromServices(this) { CallRetailerDeviceDetailsFlOnboardCheck(it) }) {
                        fromServices(this) {
                            GAConfig.logEventTrigger("Submit_Details", Build.SERIAL,
                                this@OnboardRegionFragment.getContext()!!, retailerMsisdn2.getTrimmedMSISDN(), "Onboard_AgentStaff", "AgentStaff_Self_Onboard", retailerMsisdn2.getTrimmedMSISDN())
                        }
                        inMainActivity(this) { SaveAppLogEvents("", "", "Tigo Agent Home", "Onboarding", "Agent Staff OnBoard", "Success") }
                    } else {
                        // This branch uses the staff-onboarding labels. Its last argument is the
                        // retailer number from CallRetailerDeviceDetailsMsisdn instead of the
                        // trimmed cached number.
                        fromServices(this) {
                            GAConfig.logEventTrigger("Submit_Details", Build.SERIAL,
                                this@OnboardRegionFragment.getContext()!!, retailerMsisdn2.getTrimmedMSISDN(), "Agent_Staff", "Agent_Onboard_Agent_Staff",
                                fromServices(this@OnboardRegionFragment) { CallRetailerDeviceDetailsMsisdn(it) })
                        }
                        inMainActivity(this) { SaveAppLogEvents("", "", "Tigo Agent Home", "Onboarding", "Agent Onboard Agent Staff", "Success") }
                    }

                    val responseMessage = getContext()!!.getString(R.string.request_submitted_successfully)
                    ShowErroDialog(responseMessage, 1)

                }
            } else {
                if (!getActivity()!!.isFinishing) {
                    ShowErroDialog(offersResponse.messageTemplate!!, appversion, offersResponse.statusCode!!)
                }
            }

        } else {
            if (!getActivity()!!.isFinishing) {
                ShowErroDialog(getContext()!!.errorMessageByCode(ErrorStatus.ENGRAFI.code)!! + " [AV: " + appversion + " MC: " + "EN" + "]", 0)
            }
        }
    }

    /**
     * Mirrors handleDeviceInfoError for the onboarding call: the same guards, the same three
     * message choices and the same AV/MC suffixes.
     */
    private fun handlecreateRetailerError(t: Throwable) {
        if (getContext() == null) {
            return
        }
        val loading_nidaverify = getView()!!.findViewById<View>(R.id.loading_nidaverify_region)
        if (loading_nidaverify == null) return
        getView()!!.findViewById<View>(R.id.loading_nidaverify_region).visibility = View.GONE
        fromServices(this) { CreateRetailerErrorSaveRequestType(it) }
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (!getActivity()!!.isFinishing) {
                ShowErroDialog(getContext()!!.errorMessageByCode(ErrorStatus.ENGRAFI.code)!! + " [AV: " + appversion + " MC: " + "EN" + "]", 0)
            }

        } else {
            if (t.message != null) {
                if (!getActivity()!!.isFinishing) {
                    ShowErroDialog(t.message + " [AV: " + appversion + " MC: " + "En" + "]", 0)
                }
            } else {
                if (!getActivity()!!.isFinishing) {
                    ShowErroDialog(getContext()!!.errorMessageByCode(ErrorStatus.ENGRAFI.code)!! + " [AV: " + appversion + " MC: " + "EN" + "]", 0)
                }
            }

        }
    }

    /**
     * Overload for server status replies. It appends [AV: av MC: mc] only when both are non-empty;
     * for example, Failed with 2.0 and E12 gives Failed [AV: 2.0 MC: E12]. Unlike the other
     * overload, it does not call setCancelable(false), so the back key can close it, and its
     * button only dismisses.
     */
    private fun ShowErroDialog(msg: String?, av: String, mc: String?) {
        var msg = msg

        if (av.length > 0 && mc!!.length > 0) {
            msg = msg + " [AV: " + av + " MC: " + mc + "]"
        }

        val mView = LayoutInflater.from(getContext()).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(getContext())
            .setView(mView)
            .setTitle("")
        val alertDialog = mBuilder.show()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        alertDialog.setCanceledOnTouchOutside(false)
        mView.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE


        mView.findViewById<TextView>(R.id.dsetitle).setText(resources.getString(R.string.dear_customer))
        mView.findViewById<TextView>(R.id.dsedescription).setText(msg)
        mView.findViewById<TextView>(R.id.dsetitle).setTypeface(mView.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mView.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mView.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        mView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(View.OnClickListener {
            alertDialog!!.dismiss()
        })
    }


    /**
     * Runs on the doAsync background thread. It parses the three bundled JSON assets, stores them
     * in services, increments retry and posts setRegion back to the UI thread, because setRegion
     * touches views. retry increases only after all three parse. A failure here is not caught by
     * the spinner catch blocks. If the activity is gone, nothing is rebuilt, but retry still
     * counts.
     */
    private fun getAllData() {
        val regionJson = JSONObject(readJSONFromAsset("Region_District.json"))
        val districkJson = JSONObject(readJSONFromAsset("District_Ward.json"))
        val wardJson = JSONObject(readJSONFromAsset("Ward_Village.json"))
        fromServices(this) { it.cachedRegionObject = regionJson }
        fromServices(this) { it.cachedWardObject = districkJson }
        fromServices(this) { it.cachedVillageObject = wardJson }
        retry++
        getActivity()?.runOnUiThread { setRegion() }
    }


    /**
     * Returns the whole asset as text, and use closes the reader. Any failure prints the stack
     * trace and returns null.
     */
    fun readJSONFromAsset(filename: String): String? {
        return try {
            getContext()!!.assets.open(filename)
                .bufferedReader()
                .use { it.readText() }
        } catch (ioException: Exception) {
            ioException.printStackTrace()
            null
        }
    }

    /**
     * Adapter shared by all four spinners. The closed spinner shows the item in the inflated
     * layoutResource, whose root must be a TextView for the casts to hold. Drop-down rows are
     * plain TextViews built in code. brokers is the fragment's own list, read directly by
     * position.
     */
    class SpinnerAdaoter(context: Context, @LayoutRes private val layoutResource: Int, private val brokers: ArrayList<String>) : ArrayAdapter<String>(context, layoutResource, brokers) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        /**
         * Reuses convertView as a TextView or creates a new one. Each row gets four leading spaces
         * and a white background. From API 23 (M), rows also get the asset font, a fixed colour,
         * 16sp text and a height of 45 pixels; below that, only the font and black text. The font
         * is loaded from assets on every call.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val lrgview: View
            val view: TextView
            if (convertView == null) {
                view = TextView(context)
                lrgview = view
            } else {
                view = convertView as TextView
                lrgview = convertView
            }

            view.setText("    " + brokers[position])
            view.setBackgroundColor(Color.WHITE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTypeface(Typeface.createFromAsset(context.assets, "fonts/cronos.ttf"))
                view.setTextColor(Color.parseColor("#003366"))
                view.textSize = 16f
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.height = 45
                view.setLayoutParams(params)

            } else {

                view.setTypeface(Typeface.createFromAsset(context.assets, "fonts/cronos.ttf"))
                view.setTextColor(Color.BLACK)
            }
            // setSingleLine(false) is posted to the view's message queue, so it runs after the
            // current work and lets long names wrap.
            view.post { view.setSingleLine(false) }

            return lrgview
        }

        /**
         * Uses the same reuse rule for the closed view, and shows the raw name without the indent.
         */
        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: TextView
            if (convertView == null) {
                view = LayoutInflater.from(context)
                    .inflate(layoutResource, parent, false) as TextView
            } else {
                view = convertView as TextView
            }
            view.setText(brokers[position])
            return view
        }
    }


    /**
     * AsyncTask wrapper that runs the given lambda in doInBackground. It returns nothing and has
     * no onPostExecute, so the caller must post any view work back to the UI thread itself, as
     * getAllData does.
     */
    class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }

    }
}
