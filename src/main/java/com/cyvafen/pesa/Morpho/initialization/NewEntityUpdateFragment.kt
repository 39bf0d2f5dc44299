/*
 * Runs a four-screen flow that updates an existing entity: search by EAN or name, pick a company
 * from the results, then either verify an officer by fingerprint against NIDA or attach business
 * documents, and finally send one update request. navigateToScreen hides every panel, shows the
 * one for the given SCREEN number, wires that screen's handlers and sets the activity title, and
 * onBackPressed walks the same numbers backwards. Fingerprint capture goes through a presenter
 * held in Temppresenter; its alert callback with code 0 leads to callVerify, a SIM check
 * (getUserDetails), then verifyNida, and some NIDA answers switch to a fingerless question loop.
 * State shared across these steps lives in fields: entityDetails holds the chosen account,
 * entityVerifyingOfficer and the per-type documentUrlList collections gather payload parts, and
 * isNIDAVerified gates the officer submit.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.os.CountDownTimer
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.requests.UpdateEntityDetails
import com.cyvafen.pesa.domain.api.responses.EntityResponseData
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import kotlin.jvm.internal.Ref
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.common.DateInputMask
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.annotation.SuppressLint
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.ListView
import android.widget.AbsListView
import android.widget.Spinner
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.domain.api.requests.GetEntityListDetailsParam
import com.cyvafen.pesa.domain.api.responses.ResponseGetEntityListDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.Arrays
import retrofit2.HttpException
import android.support.constraint.ConstraintLayout
import android.util.Base64
import android.widget.ProgressBar
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.is64Bit
import io.reactivex.Observable
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import android.widget.Toast
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import java.text.SimpleDateFormat
import java.util.Locale
import android.app.DatePickerDialog
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import com.cyvafen.pesa.checkAgeLimit
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class NewEntityUpdateFragment() : MorphoKotlinFragment(), EnrollContract.View {
    /**
     * Presenter for the current fingerprint capture, replaced each time recheckMorphoandcapture or
     * setFingerprintDevice picks a device; callVerify reads its imageArray and the lifecycle
     * methods call stopProcess on it. The getter and setter only pass the value through.
     */
    var Temppresenter: EnrollContract.Presenter? = null
        get() = field
        set(value) {
            field = value
        }

    val tiledPresenter by lazy { PlanPresenter() }

    var mTempPbPresenter: EnrollContract.Presenter? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * Set to 1 when verifyNida sends its request and back to 0 when either the result or the error
     * handler for NIDA runs.
     */
    var verifyStarted = 0

    /**
     * True after a NIDA007 answer, when the next fingerless request must be the opening one; it is
     * sent as the first-request flag and makes nidaFingerLess send an empty answer straight away
     * instead of showing a question.
     */
    var isFirstRequestFLess: Boolean = false

    /**
     * Names shown in the company spinner, rebuilt from respData on each successful search; index 0
     * is always the "Select Company" placeholder, so the name at index i+1 comes from respData[i].
     */
    private var companyList = arrayListOf<String>()

    private var representativeList = ArrayList<String>()

    /**
     * When true, a PB-type reader may be used for capture; read once in onViewCreated and false
     * when the service has no value.
     */
    var pbKillSwitch = false

    /**
     * Counts automatic resends after NIDA011. Starting from 0, the first four NIDA011 answers each
     * bump it (to 1, 2, 3, 4) and resend; the fifth sees 4 > 3, resets it to 0 and shows the
     * try-again dialog.
     */
    private var retryCountNIDA011 = 0

    /**
     * Becomes true only when a NIDA verification returns SC0000; the officer Next button refuses
     * to submit until then.
     */
    var isNIDAVerified: Boolean = false

    /**
     * Countdown returned by displayCircularProgressBar when a NIDA request starts; hideLoader
     * hands it back so the countdown can be stopped with the progress view.
     */
    private var verifyFPCountTimer : CountDownTimer? = null

    /**
     * Last non-empty search result; the company Next button matches the chosen spinner name back
     * to an entry here to get its account number.
     */
    var respData = listOf<EntityResponseData>()

    /**
     * Reader handle taken from the ProcessInfo singleton in openConnection and released by
     * closeConnection.
     */
    private var morphoDevice: MorphoDevice? = null

    /**
     * Small state code for the capture flow: 1 after a Morpho connection was opened here, 10 after
     * a successful NIDA check and 15 after NIDA010. ShowFingerSelection and onDestroy stop the
     * presenter and close the device only at 1.
     */
    private var scanInitiated: Int = 0

    /**
     * SCREEN number of the panel on show; written only by navigateToScreen and read by
     * onBackPressed to choose the previous screen.
     */
    private var screenId = 0

    /**
     * True between sending a fingerless answer and showing the next question; nidaFingerLess uses
     * it to decide whether a response is drawn as an answer result or as a new question.
     */
    var isRequestSubmittedFLess: Boolean = false

    /**
     * Role names from R.array.role, loaded by setRole each time the officer screen opens.
     */
    private var roleList: List<String> = ArrayList()

    /**
     * Finger codes allowed after a NIDA006 answer, split from the "|"-separated fingerIndexes. It
     * is read only behind isDefectFP, which becomes true in the same branch, so the lateinit value
     * always exists by the time it is used.
     */
    lateinit var availableFP: List<String>

    /**
     * Finger code R1 to R5 or L1 to L5 chosen in the finger dialog; verifyNida sends it with the
     * image and caches it in the services.
     */
    var SelectedFinger: String = "R1"

    /**
     * Reader type code; setFingerprintDevice overwrites it with getDeviceDetail and both capture
     * paths compare it with the DeviceType values.
     */
    private var fpDeviceType = "8797"

    /**
     * Base64 text of the captured fingerprint; line separators are stripped in verifyNida before
     * it goes into the request.
     */
    private var CaptureImage: String = ""

    /**
     * Request code of the fingerless question on show, taken from rqCode and sent back with the
     * answer so the reply is tied to that question.
     */
    var fLessReqCode = ""

    /**
     * True only after a NIDA006 answer and reset to false for any other non-success code; while
     * true, the finger dialog limits choices to availableFP.
     */
    var isDefectFP: Boolean = false

    /**
     * Account number and channel of the chosen company; both the officer payload and the document
     * payload carry this same instance.
     */
    private lateinit var entityDetails: UpdateEntityDetails

    /**
     * Request last built by a Next or Submit tap; callUpdateEntityDetails sends whatever this
     * holds, so it must be rebuilt first.
     */
    private lateinit var entityDetailsUpdateObject: EntityDetailsUpdateParameters

    /**
     * Reassigned with a new instance for each document type on Submit, so each entry in
     * documentList is a separate object.
     */
    private lateinit var entityDocumentDetails: EntityDocumentDetails

    /**
     * Reassigned with a new instance for each captured image in saveDocument, so each list entry
     * is a separate object.
     */
    private lateinit var entityDocumentUrls: EntityDocumentUrls

    /**
     * One officer record filled in two stages: identity fields from the SIM check and NIDA
     * answers, then phone, email and role from the form when Next is tapped.
     */
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer

    private var mantraKillSwitch: Boolean = false

    /**
     * Cleared and refilled with the single officer on each officer submit, so repeated taps never
     * send duplicates.
     */
    var officerList = ArrayList<EntityVerifyingOfficer>()

    /**
     * Rebuilt from scratch on each Submit tap on the document screen.
     */
    var documentList = ArrayList<EntityDocumentDetails>()

    /**
     * Captured images per document type, filled by saveDocument; nothing in this class removes
     * entries, so they build up across submits and feed both the Submit payload and the image
     * grid.
     */
    private var documentUrlListBL = ArrayList<EntityDocumentUrls>()

    private var documentUrlListTIN = ArrayList<EntityDocumentUrls>()

    private var documentUrlListMACHINGA = ArrayList<EntityDocumentUrls>()

    private var documentUrlListCERTINCORPORATION = ArrayList<EntityDocumentUrls>()

    private var documentUrlListCERTREGISTRATION = ArrayList<EntityDocumentUrls>()

    private var documentUrlListLETTERAUTHHORIZATION = ArrayList<EntityDocumentUrls>()

    private var documentUrlListVAT = ArrayList<EntityDocumentUrls>()

    /**
     * Each counter starts at 1 and is post-incremented to name the next image, so after n captures
     * it equals n + 1. Two business license images are named BL_1 and BL_2, the counter becomes 3
     * and the badge reads " +2".
     */
    var documentCountBL = 1

    private var documentCountTIN = 1

    private var documentCountMACHINGA = 1

    private var documentCountCERTINCORPORATION = 1

    private var documentCountCERTREGISTRATION = 1

    private var documentCountLETTERAUTHHORIZATION = 1

    private var documentCountVAT = 1

    var merchantLicenseImage: Bitmap? = null

    var tinCertificateImage: Bitmap? = null

    var machingaLicenseImage: Bitmap? = null

    var certIncorporationImage: Bitmap? = null

    var certRegistrationImage: Bitmap? = null

    var letterAuthorizationImage: Bitmap? = null

    var vatCertificateImage: Bitmap? = null

    /**
     * documentDetails hides a type's capture instruction text once the matching Base64 string is
     * non-empty.
     */
    var merchantLicenseBase64: String = ""

    var tinCertificateBase64: String = ""

    var machingaLicenseBase64: String = ""

    var certIncorporationBase64: String = ""

    var certRegistrationBase64: String = ""

    var letterAuthorizationBase64: String = ""

    var vatCertificateBase64: String = ""

    /**
     * Set to 1 after a successful update; from then on, dismissing a dialog from the
     * three-argument ShowErroDialog pops the fragment.
     */
    private var submitted = 0

    /**
     * Numeric app version, or empty when none could be derived; shown as AV in error dialogs and
     * sent in every NIDA request.
     */
    var appversion: String = ""

    companion object {
        private val TAG: String = NewEntityUpdateFragment::class.java.simpleName

        /**
         * Same text as the placeholder inserted at index 0 of companyList and refused by the
         * company Next button.
         */
        const val selectCompany = "Select Company"

        const val merchantLicenseCode = 501

        const val tinCertificateCode = 502

        const val machingaLicenseCode = 503

        const val certIncorporationCode = 504

        const val certRegistrationCode = 505

        const val letterAuthorizationCode = 506

        const val vatCertificateCode = 507

        /**
         * The dd/MM/yyyy form that datePickerDialog writes and validateDateField parses.
         */
        const val datePattern = "dd/MM/yyyy"

        /**
         * Future-date pickers stop at 31 December of this year.
         */
        const val maxProofExpiryYear = 2037
    }

    /**
     * Numbers double as screenId values; onBackPressed moves back by subtracting 1, so the numeric
     * order is also the back order.
     */
    enum class SCREEN(val number: Int) {
        SEARCH_EAN_COMPANY(0),
        SELECT_COMPANY(1),
        OFFICER_DETAILS(2),
        DOCUMENT_DETAILS(3);

        /**
         * Kotlin already generates a JVM getNumber for the number property, so this function takes
         * the JVM name numberOf to avoid a signature clash.
         */
        @JvmName("numberOf")
        fun getNumber(): Int {
            return number
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_entity_update_fragment, container, false)
    }

    /**
     * Runs before onActivityCreated, so the switches and the lateinit payload holders are ready
     * before the first screen's handlers can fire.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tag = Tag(Layer.INTERACTOR, this)
        // Falls back to an empty string when no numeric version can be derived.
        appversion = retrievePureNumericVersion(tag, "1.5.96") ?: ""
        // A missing switch counts as off; the value is fetched once for the null check and again
        // for the cast.
        pbKillSwitch = fromServices { it.pbKillSwitch } != null && fromServices { it.pbKillSwitch } as Boolean
        mantraKillSwitch = fromServices { it.mantraKillSwitch } != null && fromServices { it.mantraKillSwitch } as Boolean
        // New empty payload objects; every later handler writes into these instances.
        entityDetailsUpdateObject = EntityDetailsUpdateParameters()
        entityVerifyingOfficer = EntityVerifyingOfficer()
        entityDetails = UpdateEntityDetails()
        entityDocumentDetails = EntityDocumentDetails()
        entityDocumentUrls = EntityDocumentUrls()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The flow always starts on the search screen.
        navigateToScreen(SCREEN.SEARCH_EAN_COMPANY.number)
    }

    /**
     * Hides all five panels first, so exactly one panel group is visible after each call, then
     * shows the one for fromScreenId, runs its setup method and sets the title. Setup reruns on
     * every visit, so handlers are set again each time. Returns 1 for search, 2 for select, 3 for
     * both officer and document screens, and 0 for an unknown number, in which case every panel
     * stays hidden and the title falls back to search_company_ean.
     */
    private fun navigateToScreen (fromScreenId: Int) : Int {
        screenId = fromScreenId
        requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_bulk_search).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_bulk_selection).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_officer_details).visibility = View.GONE
        requireView().findViewById<View>(R.id.businessAttachments).visibility = View.GONE

        // Title defaults to the search title unless a branch below overrides it.
        var internalState = 0
        val nameRef = Ref.IntRef()
        nameRef.element = R.string.search_company_ean
        when {
            fromScreenId == SCREEN.SEARCH_EAN_COMPANY.number -> {
                internalState = 1
                nameRef.element = R.string.search_company_ean
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_bulk_search).visibility = View.VISIBLE
                searchCompanyDetails()
            }
            fromScreenId == SCREEN.SELECT_COMPANY.number -> {
                internalState = 2
                nameRef.element = R.string.select_company
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_bulk_selection).visibility = View.VISIBLE
                selectCompanyDetails()
            }
            fromScreenId == SCREEN.OFFICER_DETAILS.number -> {
                internalState = 3
                nameRef.element = R.string.verify_officer
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_officer_details).visibility = View.VISIBLE
                officerDetails()
            }
            // Unlike the other screens, this hides the owner details card so the attachments view
            // stands alone.
            fromScreenId == SCREEN.DOCUMENT_DETAILS.number -> {
                internalState = 3
                nameRef.element = R.string.attachments
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.GONE
                requireView().findViewById<View>(R.id.businessAttachments).visibility = View.VISIBLE
                documentDetails()
            }
        }
        inMainActivity { it.setTitle(nameRef.element) }
        return internalState
    }

    private fun searchCompanyDetails() {

        // Starting to type in one search field clears the other one
        requireView().findViewById<EditText>(R.id.ean_number).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Length 1 means the first character was just typed into this field, so the other
                // field is cleared once rather than on every keystroke. Clearing sets the other
                // field to length 0, which does not trigger the clear back, so the two watchers
                // cannot loop.
                if(s.toString().length == 1) {
                    requireView().findViewById<EditText>(R.id.entityName).setText("")
                }
            }
        })

        requireView().findViewById<EditText>(R.id.entityName).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                if(s.toString().length == 1) {
                    requireView().findViewById<EditText>(R.id.ean_number).setText("")
                }
            }
        })
        requireView().findViewById<Button>(R.id.next_bulk).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val ean_number = requireView().findViewById<EditText>(R.id.ean_number).text.toString()
                val entityName = requireView().findViewById<EditText>(R.id.entityName).text.toString()
                // At least one search term is needed; when both are filled, both go into the
                // request.
                if (ean_number.isEmpty() && entityName.isEmpty()){
                    ShowErroDialog(
                        getString(R.string.enter_valid_details)
                    )
                }else{
                    (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                            as InputMethodManager).hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.ean_number).windowToken,
                        InputMethodManager.RESULT_UNCHANGED_SHOWN)
                    // Empty strings are passed as they are; the request carries whichever term the
                    // user typed.
                    getEntitydetails(ean_number, entityName)

                }
            }

        })
        requireView().findViewById<Button>(R.id.cancle_bulk).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Cancel leaves the decision to the activity's own back handling rather than
                // stepping through screens.
                fromMainActivity { it.onBackPressed() }
            }
        })
    }

    private fun selectCompanyDetails() {
        requireView().findViewById<Button>(R.id.next_bulk_selection).setOnClickListener {

            // The label, not the spinner, holds the choice; it is empty or the placeholder until a
            // real company is picked.
            if ((requireView().findViewById<TextView>(R.id.companySpinnerValue).text.isEmpty()) || (requireView().findViewById<TextView>(
                    R.id.companySpinnerValue
                ).text.toString() == ("Select Company"))
            ) {
                ShowErroDialog("Please select the Company.")
            } else {
                // Take the account number of the first entity whose name matches the selected company
                for (data in respData) {
                    // Matching ignores case and stops at the first hit, so when two entities share
                    // a name, the first in respData wins. It reads entityDetails[0] the same way
                    // companyList was built, so every spinner name has a match.
                    if (data.entityDetails!![0].entityName!!.equals(
                            requireView().findViewById<TextView>(R.id.companySpinnerValue).text.toString(),
                            true
                        )
                    ) {
                        entityDetails.entityAccountNumber = data.entityDetails!![0].entityAccountNumber
                        entityDetails.channelId = "4"
                        break
                    }
                }

                // A services flag decides the route: with it set, the officer must be verified;
                // otherwise the flow goes straight to documents.
                if (fromServices { it.getUpdateEntityOfficer }) navigateToScreen(SCREEN.OFFICER_DETAILS.number) else navigateToScreen(
                    SCREEN.DOCUMENT_DETAILS.number
                )
            }

        }
        // Going back from here returns to the search screen, keeping the typed search terms in
        // their fields.
        requireView().findViewById<Button>(R.id.cancle_bulk_selection).setOnClickListener { navigateToScreen(SCREEN.SEARCH_EAN_COMPANY.number) }
    }

    private fun officerDetails() {

        // The role spinner is rebuilt each time this screen opens.
        setRole()

        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener { scanStart() }

        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener { scanStart() }

        // Validate the officer details and submit the entity update
        requireView().findViewById<Button>(R.id.officerDetailsNext).setOnClickListener {

            // Phone rules come from the cached parameters here, while scanStart validates the same
            // field with the parameters value from the services.
            val validatorOfficerDetailsResultLambda = PhoneNumberValidator(fromServices { it.getCachedParameters }).validate(requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString())
            val validatorEmail = EmailValidator().validate(requireView().findViewById<EditText>(R.id.merchant_email).text.toString())
            // Checks run in order and stop at the first failure: phone number, then NIDA
            // verification, then email only when one was typed, so email is optional but must be
            // valid if given.
            when {
                !validatorOfficerDetailsResultLambda.valid!! -> ShowErroDialog(getString(R.string.invalid_msisdn),"","")
                !isNIDAVerified -> ShowErroDialog("Please verify the user.","","")
                requireView().findViewById<EditText>(R.id.merchant_email).text.toString().isNotEmpty() && !validatorEmail.valid!! -> ShowErroDialog(getString(R.string.email_is_invalid),"","")
               else -> {
                   // The officer list is reset so a second tap still sends exactly one officer.
                   officerList.clear()
                   // Phone is trimmed to the service format before storing; the identity fields
                   // were already set from the SIM check and NIDA answers.
                   entityVerifyingOfficer.officerMobileNumber =
                       getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString())
                   entityVerifyingOfficer.officerEmailAddress =
                       requireView().findViewById<EditText>(R.id.merchant_email).text.toString()
                   entityVerifyingOfficer.officerType =
                       requireView().findViewById<TextView>(R.id.merchantRoleListSpinnerValue).text.toString()
                   entityVerifyingOfficer.channelId = "4"

                   officerList.add(entityVerifyingOfficer)

                   // The officer request carries no documents, and the document request carries no
                   // officers, so each submit updates only one part of the entity.
                   entityDetailsUpdateObject = EntityDetailsUpdateParameters("edit",
                           "1",
                           entityDetails,
                           officerList,
                           emptyList())

                   Log.d("TAG ","entityDetailsUpdateObject to Engrafi> "+ entityDetailsUpdateObject.toString())

                   callUpdateEntityDetails()

               }
            }
        }
        // Cancel here returns to company selection; the officer's verified state is kept.
        requireView().findViewById<Button>(R.id.officerDetailsCancel).setOnClickListener { navigateToScreen(SCREEN.SELECT_COMPANY.number) }

    }

    // Sets up the document screen: shows the document cards and counters,
    // wires the image, date picker and photo handlers, validates the entered
    // fields and builds the submit payload.
    fun documentDetails() {

        // This screen sends the request directly, so its Next button is relabelled as submit.
        view!!.findViewById<Button>(R.id.businessAttachmentsNext).text = getString(R.string.submit)

        view!!.findViewById<CardView>(R.id.layout_bl).visibility = View.VISIBLE
        view!!.findViewById<CardView>(R.id.layout_tin).visibility = View.VISIBLE
        view!!.findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.VISIBLE
       view!!.findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.VISIBLE
       view!!.findViewById<CardView>(R.id.layout_machinga).visibility = View.VISIBLE
       view!!.findViewById<CardView>(R.id.layout_vat).visibility = View.VISIBLE

        // Badge shows how many images of this type were captured, using the counter trace at
        // documentCountBL; with one or zero captures it is hidden.
        if (documentCountBL > 1) {
           view!!.findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.merchantLicenseCount).text = " +" + (documentCountBL - 1)
        } else {
            view!!.findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.GONE
        }

        if (documentCountMACHINGA > 1) {
            view!!.findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.machingaLicenseCount).text = " +" + (documentCountMACHINGA - 1)
        } else {
            view!!.findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.GONE
        }

        if (documentCountTIN > 1) {
           view!!.findViewById<TextView>(R.id.tinLicenseCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tinLicenseCount).text = " +" + (documentCountTIN - 1)
        } else {
           view!!.findViewById<TextView>(R.id.tinLicenseCount).visibility = View.GONE
        }

        if (documentCountCERTINCORPORATION > 1) {
           view!!.findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.incorporationCertificateCount).text = " +" + (documentCountCERTINCORPORATION - 1)
        } else {
           view!!.findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.GONE
        }

        if (documentCountCERTREGISTRATION > 1) {
           view!!.findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.registrationCertificateCount).text = " +" + (documentCountCERTREGISTRATION - 1)
        } else {
          view!!.findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.GONE
        }

        if (documentCountVAT > 1) {
          view!!.findViewById<TextView>(R.id.vatLicenseCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.vatLicenseCount).text = " +" + (documentCountVAT - 1)
        } else {
           view!!.findViewById<TextView>(R.id.vatLicenseCount).visibility = View.GONE
        }

        // Tapping a badge opens a two-column grid of that type's captured images.
        view!!.findViewById<TextView>(R.id.merchantLicenseCount).setOnClickListener {
            ShowImageDetails(documentUrlListBL, "Bussiness License Images")
        }

        view!!.findViewById<TextView>(R.id.machingaLicenseCount).setOnClickListener {
            ShowImageDetails(documentUrlListMACHINGA, "Machinga ID Images")
        }

        view!!.findViewById<TextView>(R.id.tinLicenseCount).setOnClickListener {
            ShowImageDetails(documentUrlListTIN, "TIN License Images")
        }

        view!!.findViewById<TextView>(R.id.incorporationCertificateCount).setOnClickListener {
            ShowImageDetails(documentUrlListCERTINCORPORATION, "Certificate of Incorporation Images")
        }

        view!!.findViewById<TextView>(R.id.registrationCertificateCount).setOnClickListener {
            ShowImageDetails(documentUrlListCERTREGISTRATION, "Certificate Of Registration Images")
        }

        view!!.findViewById<TextView>(R.id.vatLicenseCount).setOnClickListener {
            ShowImageDetails(documentUrlListVAT, "VAT License Images")
        }

        // if doc captured make text instructuion takenv invisivble

        if(merchantLicenseBase64.length >0){
            view!!.findViewById<TextView>(R.id.merchantLicenseText).visibility = View.GONE
        }

        if(tinCertificateBase64.length >0){
            view!!.findViewById<TextView>(R.id.tinPortraitText).visibility = View.GONE
        }
        if(machingaLicenseBase64.length >0){
            view!!.findViewById<TextView>(R.id.machingaLicenseText).visibility = View.GONE
        }
        if(certIncorporationBase64.length >0){
            view!!.findViewById<TextView>(R.id.incorporationCertificateText).visibility = View.GONE
        }
        if(certRegistrationBase64.length >0){
            view!!.findViewById<TextView>(R.id.registrationCertificateText).visibility = View.GONE
        }
        if(vatCertificateBase64.length >0){
            view!!.findViewById<TextView>(R.id.vatPortraitText).visibility = View.GONE
        }

        // Expiry fields pass true, so the picker only offers dates from tomorrow up to the last
        // allowed year; effective-date fields below pass false and only offer today or earlier.
        view!!.findViewById<ImageView>(R.id.machingaLicenseExpiryIcon).setOnClickListener {
            datePickerDialog(true,view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate))
        }

        // The mask is attached only while the field does not already hold a full 10-character date
        // such as 05/03/2031.
        if(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate)).listen()

        view!!.findViewById<ImageView>(R.id.licenseExpiryIcon).setOnClickListener {
            datePickerDialog(true,view!!.findViewById<EditText>(R.id.licenseExpiryDate))
        }

        if(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.licenseExpiryDate)).listen()

        view!!.findViewById<ImageView>(R.id.withEffectFromDateIcon).setOnClickListener {
            datePickerDialog(false,view!!.findViewById<EditText>(R.id.withEffectFromDate))
        }

        if(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.withEffectFromDate)).listen()


        view!!.findViewById<ImageView>(R.id.withEffectIncorporationCertificateIcon).setOnClickListener {
            datePickerDialog(false,view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate))
        }

        if(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate)).listen()
        view!!.findViewById<ImageView>(R.id.withEffectRegistrationCertificateIcon).setOnClickListener {
            datePickerDialog(false,view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate))
        }

        if(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate)).listen()

        view!!.findViewById<ImageView>(R.id.withEffectFromDateIconVat).setOnClickListener {
            datePickerDialog(false,view!!.findViewById<EditText>(R.id.withEffectFromDateVat))
        }

        if(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.withEffectFromDateVat)).listen()


        // Camera opens only when the number is filled and the date is present, well formed and on
        // the allowed side of today; each failure shows its own message.
        view!!.findViewById<ImageView>(R.id.merchantLicensePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid business license number.", "", "")

            }else{
                // With true, validateDateField returns true for today or any past date, which is
                // refused here. If today is 10/06, an expiry of 10/06 is refused and 11/06 passes.
                if(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString(),true)){
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")

                }else{
                    // Each photo icon and its add-new link send the same action for their type:
                    // license, TIN, machinga, incorporation, registration, VAT.
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionBusinessLicense(it) }

                }
            }

        }

        // Same checks as the license handler, with the TIN number and its effective date.
        view!!.findViewById<ImageView>(R.id.tinCertificatePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.tinNumber).text.length==0){
                ShowErroDialog("Please enter a valid tin number.", "", "")

            }else{
                // With false, validateDateField returns true only for dates after today, so a TIN
                // effective date must be today or earlier.
                if(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())){
                    ShowErroDialog("Please enter a valid tin effective date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionTinCertificate(it) }

                }
            }


        }

        // Machinga uses an expiry date, so it follows the future-date rule like the business
        // license.
        view!!.findViewById<ImageView>(R.id.machingaLicensePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.machingaNumber).text.toString().length==0){

                ShowErroDialog("Please enter a valid machinga ID number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString(),true)){
                    ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionMachingaLicense(it) }

                }
            }

        }

        // Incorporation uses the effective-date rule: the date must be today or earlier.
        view!!.findViewById<ImageView>(R.id.incorporationCertificateTitlePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())){
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionIncorporationCertificate(it) }

                }
            }
        }

        // Registration follows the same effective-date rule as incorporation.
        view!!.findViewById<ImageView>(R.id.registrationCertificateTitlePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())){
                    ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionRegistrationCertificate(it) }

                }
            }
        }

        // VAT follows the effective-date rule, using its own date field.
        view!!.findViewById<ImageView>(R.id.vatCertificatePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.vatNumber).text.length==0){
                ShowErroDialog("Please enter a valid VAT number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())){
                    ShowErroDialog("Please enter a valid VAT effective date.", "", "")

                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionVatCertificate(it) }

                }
            }
        }

        // This uses the same validation and the same action as the business license photo icon.
        // The paired handlers must change together to stay consistent.
        view!!.findViewById<LinearLayout>(R.id.addNewLicense).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid business license number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString(),true)){
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")

                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionBusinessLicense(it) }

                }
            }
        }

        // Same validation and camera action as the TIN photo icon; the two must change together.
        view!!.findViewById<LinearLayout>(R.id.addNewTin).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.tinNumber).text.length==0){
                ShowErroDialog("Please enter a valid tin number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())){
                    ShowErroDialog("Please enter a valid tin effective date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionTinCertificate(it) }

                }
            }
        }

        // Same validation and camera action as the machinga photo icon.
        view!!.findViewById<LinearLayout>(R.id.addNewMachingaLicense).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.machingaNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid machinga ID number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString(),true)){
                    ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionMachingaLicense(it) }

                }
            }
        }

        // Same validation and camera action as the incorporation photo icon.
        view!!.findViewById<LinearLayout>(R.id.addNewIncorporationCertificate).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())){
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionIncorporationCertificate(it) }

                }
            }
        }

        // Same validation and camera action as the registration photo icon.
        view!!.findViewById<LinearLayout>(R.id.addNewRegistrationCertificate).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())){
                    ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionRegistrationCertificate(it) }

                }
            }
        }

        // Same validation and camera action as the VAT photo icon.
        view!!.findViewById<LinearLayout>(R.id.addNewVat).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.vatNumber).text.length==0){
                ShowErroDialog("Please enter a valid VAT number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())){
                    ShowErroDialog("Please enter a valid VAT effective date.", "", "")

                }else{
                    fromMainActivity(this@NewEntityUpdateFragment) { DocumentCameraActionVatCertificate(it) }

                }
            }
        }

        // Builds one document entry per type that has both a number and at least one captured
        // image; types missing either are skipped without an error.
        view!!.findViewById<Button>(R.id.businessAttachmentsNext).setOnClickListener {

            // The list is rebuilt on every tap, so repeated taps never duplicate entries.
            documentList.clear()
            if (view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString().length > 0 && documentUrlListBL.size >= 1) {
                // A new object per type keeps the entries distinct; reusing one instance would
                // leave several list slots pointing at the last type written.
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "BUSINESS_LICENSE"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString()
                entityDocumentDetails.entityDocumentEndDate = view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString()
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                // The image list itself is assigned, not copied, so captures added later also show
                // up in this entry.
                entityDocumentDetails.entityDocumentUrls = documentUrlListBL
                documentList.add(entityDocumentDetails)
            }

            // The business license carries an end date, while TIN, incorporation, registration and
            // VAT carry a start date.
            if (view!!.findViewById<EditText>(R.id.tinNumber).text.length > 0 && documentUrlListTIN.size >= 1) {
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "TIN"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.tinNumber).text.toString()
                entityDocumentDetails.entityDocumentStartDate = view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString()
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                entityDocumentDetails.entityDocumentUrls = documentUrlListTIN
                documentList.add(entityDocumentDetails)
            }

            if (view!!.findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().length > 0 && documentUrlListCERTINCORPORATION.size >= 1) {
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "CERTIFICATE_OF_INCORPORATION"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString()
                entityDocumentDetails.entityDocumentStartDate = view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString()
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                entityDocumentDetails.entityDocumentUrls = documentUrlListCERTINCORPORATION
                documentList.add(entityDocumentDetails)
            }

            if (view!!.findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().length > 0 && documentUrlListCERTREGISTRATION.size >= 1) {
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "CERTIFICATE_OF_REGISTRATION"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.registrationCertificateNumber).text.toString()
                entityDocumentDetails.entityDocumentStartDate = view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString()
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                entityDocumentDetails.entityDocumentUrls = documentUrlListCERTREGISTRATION
                documentList.add(entityDocumentDetails)
            }
            if (view!!.findViewById<EditText>(R.id.vatNumber).text.length > 0 && documentUrlListVAT.size >= 1) {
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "VAT"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.vatNumber).text.toString()
                entityDocumentDetails.entityDocumentStartDate = view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString()
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                entityDocumentDetails.entityDocumentUrls = documentUrlListVAT
                documentList.add(entityDocumentDetails)
            }

            // When no type qualifies, nothing is sent and the user is asked to capture documents.
            if(documentList.size==0){
                ShowErroDialog("Please capture the documents to update.","","")
            }else{
                // Documents only; the officer list is empty for this request.
                entityDetailsUpdateObject = EntityDetailsUpdateParameters("edit",
                    "1",
                    entityDetails,
                    emptyList(),
                    documentList)

                Log.d("TAG ", "entityDetailsUpdateObject to Engrafi> " + entityDetailsUpdateObject.toString())

                callUpdateEntityDetails()
            }

        }

    }

    /**
     * Stores one captured image under the document type given by from: 1 business license, 2 TIN,
     * 3 machinga, 4 incorporation, 5 registration, 6 authorization letter, 7 VAT. Any other value
     * adds nothing and leaves every counter unchanged.
     */
    fun saveDocument(from: Int, imageBase64: String?) {
        // A null imageBase64 throws here before any list changes. Line separators, such as those a
        // wrapping Base64 encoder inserts, are removed so the image is one unbroken string.
        val parsedString = imageBase64!!.replace(System.getProperty("line.separator"), "")
        // An empty image after stripping is stored as null rather than as an empty string.
        val filtered_string = checkEmptyField(parsedString)
        when (from) {
            // Each branch names the file with the type prefix and the current counter, then
            // increments it; the third VAT capture is named VAT_3.
            1 -> {
                entityDocumentUrls = EntityDocumentUrls()
                // Post-increment: the name uses the old value and the counter moves on for the
                // next capture.
                entityDocumentUrls.fileName = "BL_" + documentCountBL++
                entityDocumentUrls.image = filtered_string
                documentUrlListBL.add(entityDocumentUrls)
            }
            2 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "TIN_" + documentCountTIN++
                entityDocumentUrls.image = filtered_string
                documentUrlListTIN.add(entityDocumentUrls)
            }
            3 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "MACHINGA_"+ documentCountMACHINGA++
                entityDocumentUrls.image = filtered_string
                documentUrlListMACHINGA.add(entityDocumentUrls)
            }
            4 -> {
                entityDocumentUrls = EntityDocumentUrls()
                // The extra + is a unary plus on the Int and leaves the number unchanged.
                entityDocumentUrls.fileName = "CERT_INCORPORATION_"+ + documentCountCERTINCORPORATION++
                entityDocumentUrls.image = filtered_string
                documentUrlListCERTINCORPORATION.add(entityDocumentUrls)
            }
            5 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "CERT_REGISTRATION_"+ + documentCountCERTREGISTRATION++
                entityDocumentUrls.image = filtered_string
                documentUrlListCERTREGISTRATION.add(entityDocumentUrls)
            }
            6 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "LETTER_AUTHHORIZATION_"+ + documentCountLETTERAUTHHORIZATION++
                entityDocumentUrls.image = filtered_string
                documentUrlListLETTERAUTHHORIZATION.add(entityDocumentUrls)
            }
            7 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "VAT_"+ + documentCountVAT++
                entityDocumentUrls.image = filtered_string
                documentUrlListVAT.add(entityDocumentUrls)
            }
        }
    }

    /**
     * Walks the screens backwards and always reports the press as handled. From the document
     * screen it jumps to company selection, skipping the officer screen; from screen 2 it goes to
     * 1 and from 1 to 0; on screen 0 it pops the fragment.
     */
    override fun onBackPressed(): Boolean {
        if (screenId != 0) {
            // The document screen can be reached straight from company selection, so going back
            // must not land on the officer screen.
            if (screenId == SCREEN.DOCUMENT_DETAILS.number) {
                navigateToScreen(SCREEN.SELECT_COMPANY.number)
            } else {
                screenId -= 1
                navigateToScreen(screenId)
            }
        } else {
            // On the first screen, the back press removes this fragment.
            fromMainActivity(this) { it.supportFragmentManager.popBackStack() }
        }
        return true
    }

    /**
     * Generic alert dialog.
     */
    private fun ShowErroDialog(message: String) {
        // Unlike the three-argument version, dismissing this dialog never leaves the screen,
        // whatever submitted holds.
        val alertLayout = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        alertLayout.setTitle("")
        val dialogView = inflater.inflate(R.layout.dse_dialog, null)
        alertLayout.setView(dialogView)
        val alertDialog = alertLayout.show()
        // A transparent window lets the dse_dialog layout's own background show.
        alertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.parseColor("#00000000")));
        // Touching outside does not close it; only the button does.
        alertDialog.setCanceledOnTouchOutside(false)

        val image = alertDialog.findViewById<ImageView>(R.id.logo_image)
        image.visibility = View.GONE
        var title = alertDialog.findViewById<TextView>(R.id.dsetitle)
        title.text = resources.getString(R.string.dear_customer)

        var textdse = alertDialog.findViewById<TextView>(R.id.dsedescription)
        textdse.text = message

        title = alertDialog.findViewById<TextView>(R.id.dsetitle)
        title.setTypeface(title.typeface, Typeface.BOLD)
        textdse = alertDialog.findViewById<TextView>(R.id.dsedescription)
        textdse.setTextColor(Color.DKGRAY)

        val dse_cancleprmotpReturn = alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        dse_cancleprmotpReturn.setBackgroundResource(R.drawable.confirm_button)

        // dialogView is the view given to setView, so this finds the same button that was styled
        // above.
        val dse_cancleprmotp = dialogView.findViewById<Button>(R.id.dse_cancleprmotp)
        dse_cancleprmotp.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
    }

    /**
     * Shows an error message, with the AV and MC codes appended when both are present.
     */
    internal fun ShowErroDialog(message: String, av: String, mc: String) {
        // Appends the codes only when both are non-empty. A message "Try again" with av "12" and
        // mc "NIDA010" becomes "Try again [AV: 12 MC: NIDA010]"; with av "" it stays "Try again".
        var temMessage = message
        if (av.length > 0 && mc.length > 0) {
            temMessage = "$temMessage [AV: $av MC: $mc]"
        }
        val alertLayout = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        alertLayout.setTitle("")
        val dialogView = inflater.inflate(R.layout.dse_dialog, null)
        alertLayout.setView(dialogView)
        val alertDialog = alertLayout.show()
        alertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.parseColor("#00000000")));
        alertDialog.setCanceledOnTouchOutside(false)

        val image = alertDialog.findViewById<ImageView>(R.id.logo_image)
        image.visibility = View.GONE
       var title = alertDialog.findViewById<TextView>(R.id.dsetitle)
        title.text = resources.getString(R.string.dear_customer)

        var textdse = alertDialog.findViewById<TextView>(R.id.dsedescription)
        textdse.text = temMessage

        title = alertDialog.findViewById<TextView>(R.id.dsetitle)
        title.setTypeface(title.typeface, Typeface.BOLD)
        textdse = alertDialog.findViewById<TextView>(R.id.dsedescription)
        textdse.setTextColor(Color.DKGRAY)

        val dse_cancleprmotpReturn = alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        dse_cancleprmotpReturn.setBackgroundResource(R.drawable.confirm_button)

        val dse_cancleprmotp = dialogView.findViewById<Button>(R.id.dse_cancleprmotp)
        dse_cancleprmotp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                alertDialog.dismiss()
                // After a successful submit, dismissing the dialog also closes the fragment.
                if (submitted == 1) {
                    fromMainActivity(
                        this@NewEntityUpdateFragment
                    ) { it.supportFragmentManager.popBackStack() }
                }

            }
        })
    }

    // Searching of entities
    fun getEntitydetails(ean: String, entityName: String) {
        fromServices(this) { it.fingerPrintInterator }
        // The loader view may be missing, so it is checked before use.
        if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
            view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        }

        // Searches active entities by both name and EAN; the first two arguments are fixed
        // strings.
        val entityDetails = GetEntityListDetailsParam("1", "10", entityName, ean, "Active")
        val serviceProvider2: FingerPrintInterator =
            fromServices(this) { it.fingerPrintInterator }
        // Results come back on the main thread because both handlers change views; the success
        // handler unwraps the response with !!.
        serviceProvider2.getEntityList(entityDetails).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleResultStaffActivity(it!!) }, this::handleResultsStaffActivity)

    }

    // Method to handle entity details
    private fun handleResultStaffActivity(responseStatus: ResponseGetEntityListDetails) {
        // With no context the fragment is detached, so the whole response is dropped.
        if (context != null) {

            if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
            }
            // Only SC0000 with at least one entity moves on; an SC0000 with an empty list is
            // treated as no data.
            if (responseStatus.statusCode.equals("SC0000")) {
                if (responseStatus.responseMap!!.respData != null && responseStatus.responseMap!!.respData!!.size > 0) {
                    respData = responseStatus.responseMap!!.respData!!

                    // Names are rebuilt from scratch; each comes from the first details entry of
                    // its entity, matching the lookup the Next button does.
                    companyList.clear()
                    respData.forEach {

                        companyList.add(it.entityDetails!![0].entityName!!)

                    }
                    // The placeholder goes in after the names so it sits at index 0 and the
                    // spinner starts on it.
                    companyList.add(0, "Select Company")
                    setCompany()
                    navigateToScreen(SCREEN.SELECT_COMPANY.number)
                } else {
                    val msg = context.getString(R.string.no_data_found)
                    ShowErroDialog(msg)
                }
            } else if (responseStatus.statusCode!! == "FL0002") {
                // FL0002 is reported as no data; any other status is shown as poor connectivity.
                val msg = getString(R.string.no_data_found)
                ShowErroDialog(msg)
            } else {
                val msg = getString(R.string.poor_connectivity)
                ShowErroDialog(msg)
            }
        }
    }

    /**
     * An HttpException only hides the loader and shows no dialog; any other error shows its raw
     * message, or a generic message when it has none.
     */
    private fun handleResultsStaffActivity(t: Throwable) {
        if (context != null) {

            if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
            }
            if (t is HttpException) {
                try {
                    if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                        view.findViewById<View>(R.id.loading_nidaverify).visibility =
                            View.GONE
                    }
                } catch (e: IOException) {
                    if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                        view.findViewById<View>(R.id.loading_nidaverify).visibility =
                            View.GONE
                    }

                    e.printStackTrace()
                }

            } else if (t.message != null) {
                // handle general exception
                if (!(this.activity).isFinishing) {
                    // The dialog is skipped while the activity is finishing.
                    ShowErroDialog(t.message.toString())
                }
            } else {
                if (!(this.activity).isFinishing) {
                    if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                        view.findViewById<View>(R.id.loading_nidaverify).visibility =
                            View.GONE
                    }
                    val error = getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(error)
                }
            }
        }
    }

    /******* set Company spinner ******/
    @SuppressLint("SetTextI18n")
    private fun setCompany() {
        // Dropdown rows are drawn 100 pixels tall, white with black 18sp text.
        val countryAdapter = companyList.let {
            object : ArrayAdapter<String>(
                this.context,
                R.layout.spinner_country,
                companyList
            ) {


                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup?
                ): View {
                    // The base adapter row is restyled on every call, including recycled rows.
                    val v: View = super.getDropDownView(position, convertView, parent)
                    v.visibility = View.VISIBLE
                    val p = v.layoutParams
                    p.height = 100
                    v.layoutParams = p
                    (v as TextView).setBackgroundColor(Color.WHITE)
                    v.setTextColor(Color.BLACK)
                    v.textSize = 18f

                    v.post {
                        // Avoid ClassCastException by *copying* the View.LayoutParams to a new ListView.LayoutParams
                        val lp = AbsListView.LayoutParams(v.layoutParams)
                        if (v.parent is ListView) (v.parent as ListView).layoutParams =
                            lp
                    }

                    return v
                }
            }
        }
        view.findViewById<Spinner>(R.id.companySpinner).adapter = countryAdapter
        view.findViewById<Spinner>(R.id.companySpinner).setSelection(0)
        view.findViewById<Spinner>(R.id.companySpinner).isEnabled = true

        // Reads Spinner's private mPopup field by reflection and casts it to ListPopupWindow; a
        // missing field or a different popup type makes this throw.
        val field = Spinner::class.java.getDeclaredField("mPopup")
        field.isAccessible = true
        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow =
            field.get(view.findViewById<Spinner>(R.id.companySpinner)) as ListPopupWindow
        val spinnerValue = view.findViewById<TextView>(R.id.companySpinnerValue)
        // Gives the spinner the label's layout width, which may also be a size constant such as
        // MATCH_PARENT.
        val spinnerWidth: Int = spinnerValue.layoutParams.width
        view.findViewById<Spinner>(R.id.companySpinner).layoutParams.width = spinnerWidth
        // The chosen item's text is copied into companySpinnerValue, which the Next button reads;
        // setSelection(0) above makes the label start on the placeholder.
        view.findViewById<Spinner>(R.id.companySpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    view.findViewById<TextView>(R.id.companySpinnerValue).text =
                        parentView.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                    view.findViewById<TextView>(R.id.companySpinnerValue).text =
                        adapterView.getItemAtPosition(0).toString()
                }
            }
    }

    /******* set Role spinner ******/
    @SuppressLint("SetTextI18n")
    private fun setRole() {

        // Role names come from resources, and the dropdown rows are styled like the company list
        // but with 20sp text.
        roleList = Arrays.asList(*resources.getStringArray(R.array.role))
        val countryAdapter = roleList.let {
            object : ArrayAdapter<String>(
                context,
                R.layout.spinner_country,
                roleList
            ) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup?
                ): View {
                    val v: View = super.getDropDownView(position, convertView, parent)
                    v.visibility = View.VISIBLE
                    val p = v.layoutParams
                    p.height = 100
                    v.layoutParams = p
                    (v as TextView).setBackgroundColor(Color.WHITE)
                    v.setTextColor(Color.BLACK)
                    v.textSize = 20f

                    v.post {
                        // Avoid ClassCastException by *copying* the View.LayoutParams to a new ListView.LayoutParams
                        val lp = AbsListView.LayoutParams(v.layoutParams)
                        if (v.parent is ListView) (v.parent as ListView).layoutParams =
                            lp
                    }

                    return v
                }
            }
        }
        // Starts on the first role, so officerType is never empty when the form is submitted.
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).adapter = countryAdapter
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).setSelection(0)
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).isEnabled = true

        val field = Spinner::class.java.getDeclaredField("mPopup")
        field.isAccessible = true
        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow =
            field.get(view.findViewById<Spinner>(R.id.merchantRoleSpinner)) as ListPopupWindow
        val spinnerValue = view.findViewById<TextView>(R.id.merchantRoleListSpinnerValue)
        val spinnerWidth: Int = spinnerValue.layoutParams.width
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).layoutParams.width =
            spinnerWidth
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // The label text, not the spinner position, is what the officer submit stores
                    // as officerType.
                    view.findViewById<TextView>(R.id.merchantRoleListSpinnerValue).text =
                        parentView.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                    view.findViewById<TextView>(R.id.merchantRoleListSpinnerValue).text =
                        adapterView.getItemAtPosition(0).toString()
                }
            }
    }

    /**
     * The phone number must be valid before any capture starts; then the shared capture state is
     * reset and the finger dialog opens.
     */
    private fun scanStart() {
        if (context != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)

            // Validates against the parameters value from the services rather than the cached
            // parameters the Next button uses.
            val result = PhoneNumberValidator(fromServices<Parameters> { it.parameters })
                    .validate(view.findViewById<EditText>(R.id.owner_msisdn_input).text.toString())
            if (!result.valid!!) {
                ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
            } else {
                fromServices { it.resetFingerprintCapture() }
                ShowFingerSelection()
            }
        }
    }

    /**
     * Picks a capture presenter and starts capture. A connected Morpho reader is used first;
     * otherwise PB, then MantraFingerPrint, then Morpho by device type, with PB and
     * MantraFingerPrint each needing their switch on. Error branches return before capture starts.
     */
    fun recheckMorphoandcapture() {
        if (context != null) {
            // For Morpho the USB connection is opened here and scanInitiated set to 1, so later
            // cleanup knows to close it.
            if (fromServices<Boolean> { it.isMorphoDeviceConnected }) {
                Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                openConnection()
                scanInitiated = 1

                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
                Temppresenter!!.processFingerCapture()
            } else {
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {
                    // PB readers are refused on 64-bit devices, with the reason passed as MC.
                    if (is64Bit()) {
                        ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                        return
                    } else {
                        Temppresenter = PBFingerprint(context, this, OperationType.REGISTRATION.value)
                    }
                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)) {
                    Temppresenter = MantraFingerPrint(context, this, OperationType.REGISTRATION.value)
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {
                    // Fallback Morpho path when the reader was not seen as connected but the
                    // stored type says Morpho.
                    Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                    openConnection()
                    scanInitiated = 1
                } else {
                    ShowErroDialog(getString(R.string.no_device_found), "", "")
                    return
                }

                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
                // This runs after every branch that assigned a presenter; the error branches return first.
                Temppresenter!!.processFingerCapture()
            }
        }
    }

    /**
     * Starts capture on the reader in use once a finger is chosen. A connected Morpho reader is
     * handed to the activity; otherwise the type comes from getDeviceDetail and picks PB,
     * MantraFingerPrint or Morpho under the same switch rules as recheckMorphoandcapture.
     */
    private fun setFingerprintDevice() {
        // The Morpho path hands the setup to the activity rather than opening the device here, so
        // scanInitiated is not set on this path.
        if (context.fromServices<Boolean> { it.isMorphoDeviceConnected }) {
            fromMainActivity { initiateMorphoDevicetoUse(22, this@NewEntityUpdateFragment) }
        }
        else {
            // The type read here replaces the stored fpDeviceType, which recheckMorphoandcapture
            // later reads.
            fpDeviceType = getDeviceDetail(context)
            // A type of "0" is treated as no reader attached.
            if (fpDeviceType.equals("0")) {
                ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED), "","")
            }
            else {
                // Presenters built here use their default operation type, while
                // recheckMorphoandcapture passes the registration type.
                if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                    if (is64Bit()) {// the device is 64bit and cannot support the PB ID devoce.
                        ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                    } else {
                        Temppresenter = PBFingerprint(context, this)
                        Temppresenter!!.processFingerCapture()
                    }
                }
                else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                    Temppresenter = MantraFingerPrint(context, this)
                    Temppresenter!!.processFingerCapture()
                }
                else if (fpDeviceType == DeviceType.MORPHO.value) {
                    // A Morpho type without a connected reader still goes through the activity's
                    // Morpho setup.
                    fromMainActivity { initiateMorphoDevicetoUse(22, this@NewEntityUpdateFragment) }
                }
                else {
                    ShowErroDialog(getString(R.string.no_device_found), "", "")
                }
            }
        }
    }

    /**
     * Runs when a capture reports success. It needs a non-empty encoded image and a non-empty
     * phone field, resets the shared capture state, checks both again, and only the second pass
     * calls getUserDetails.
     */
    fun callVerify() {
        if (context != null) {
                    // The image is encoded with default flags, which wrap lines; verifyNida strips
                    // those breaks before sending.
                    CaptureImage = Base64.encodeToString(Temppresenter!!.imageArray, Base64.DEFAULT)

                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)

                    // Either value missing is reported as an invalid ID message.
                    if (CaptureImage.length != 0 && view.findViewById<EditText>(R.id.owner_msisdn_input).text.toString().length != 0) {

                        if(Temppresenter!!.imageArray == null) {
                            ShowErroDialog("Please scan the fingerprint.","","")
                            return
                        }
                        // Shared capture state is cleared once this image is taken, so a later
                        // scan starts fresh.
                        fromServices { it.resetFingerprintCapture() }

                        view.findViewById<EditText>(R.id.owner_msisdn_input).clearFocus()

                        CaptureImage = Base64.encodeToString(Temppresenter!!.imageArray, Base64.DEFAULT)
                        if (CaptureImage.length != 0 && view.findViewById<EditText>(R.id.owner_msisdn_input).text.toString().length != 0) {
                            if(Temppresenter!!.imageArray == null) {
                                ShowErroDialog("Please scan the fingerprint.","","")
                                return
                            }
                            view.findViewById<EditText>(R.id.owner_msisdn_input).clearFocus()
                            // Only this path leads on to the SIM check and NIDA verification.
                            getUserDetails()
                        }
                        else
                        {
                            ShowErroDialog(getString(R.string.invalid_nida),"","")
                        }
                    }
                else {
                        ShowErroDialog(getString(R.string.invalid_nida),"","")
                    }

        }
    }

    /**
     * Starts the SIM check for the officer's number, showing the loader and countdown first. The
     * countdown stays up through the following verifyNida call and is stopped by hideLoader in
     * whichever handler ends the chain.
     */
    fun getUserDetails() {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
                // The returned timer is kept so hideLoader can stop this countdown.
                verifyFPCountTimer = context.displayCircularProgressBar(
                        true,
                        view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        view.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        view.findViewById<TextView>(R.id.progressCountDown),
                        view.findViewById<TextView>(R.id.progressLoadingMessage),
                        view.findViewById<ProgressBar>(R.id.progressbar))


                // The number is trimmed to the service format before the check.
                val parms: SIMNidaCheckParameters = SIMNidaCheckParameters(getTrimmedMSISDN(view.findViewById<EditText>(R.id.owner_msisdn_input).text.toString()))
        val temp: Observable<ResponseStatusSIMNidaCheck?> = fromServices<FingerPrintInterator> { it.fingerPrintInterator }.SIMNidaCheck(parms)

                        // Handled on the main thread because both handlers update views.
                        temp.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::handleResultNIDAData, this::handleResultsNIDADataError)
    }

    private fun handleResultNIDAData(responseStatus: ResponseStatusSIMNidaCheck?) {
        // The ID proof number is cleared before any branch, so every outcome, whether it
        // proceeds or shows an error, drops it.
        fromServices { NewEntityClearIdProofNumber(it) }
        // A null response, a non-SC0000 status, missing data, a missing registration record or a
        // missing type each hide the loader and end with a dialog; only a BIOMETRIC registration
        // goes on.
        if (responseStatus != null) {
            if ((responseStatus.status)!!.equals("SC0000", true)) {
                if (responseStatus.respData != null && responseStatus.respData!!.size > 0) {
                    if (responseStatus.respData!!.get(0).registrationDTO != null) {
                        if (responseStatus.respData!!.get(0).registrationDTO!!.registrationType != null) {

                            // The type is compared ignoring case, so "biometric" also passes.
                            if (responseStatus.respData!!.get(0).registrationDTO!!.registrationType.equals("BIOMETRIC",true)) {

                                // proofNumber and customerDetails are unwrapped with !!, so a
                                // BIOMETRIC record without them throws here.
                                val nin: String = responseStatus.respData!!.get(0).registrationDTO!!.proofNumber!!
                                val firstName: String? = responseStatus.respData!!.get(0).customerDetails!!.firstName
                                val middleName: String? = responseStatus.respData!!.get(0).customerDetails!!.middleName
                                val lastName: String? = responseStatus.respData!!.get(0).customerDetails!!.lastName

                                // The new ID proof number replaces the one cleared at the top of
                                // this method.
                                fromServices { NewEntitySetIdProofNumber(nin)(it) }

                                view.findViewById<EditText>(R.id.merchant_first_name).setText(firstName)
                                view.findViewById<EditText>(R.id.merchant_middle_name).setText(middleName)
                                view.findViewById<EditText>(R.id.merchant_last_name).setText(lastName)

                                // The officer record gets its identity fields here; the form
                                // supplies phone, email and role only at submit.
                                entityVerifyingOfficer.verificationStatus = "Submitted"
                                entityVerifyingOfficer.status = "Inactive"
                                entityVerifyingOfficer.officerIdNumber = nin
                                entityVerifyingOfficer.officerIdType = "NIDA"
                                entityVerifyingOfficer.NIN = nin
                                entityVerifyingOfficer.officerFirstName = firstName
                                entityVerifyingOfficer.officerMiddleName = middleName
                                entityVerifyingOfficer.officerLastName = lastName
                                entityVerifyingOfficer.officerGender = responseStatus.respData!!.get(0).customerDetails!!.gender
                                // convertDate turns a value like "Jan 05, 1990 00:00:00" into
                                // "05/01/1990"; an unparsable value gives an empty date instead of
                                // failing.
                                val dob = responseStatus.respData!!.get(0).customerDetails!!.dob!!
                                entityVerifyingOfficer.officerDob = convertDate(dob)
                                entityVerifyingOfficer.officerCitizenship = responseStatus.respData!!.get(0).customerDetails!!.nationality
                                verifyNida()

                            } else {
                                // Any registration type other than BIOMETRIC stops here with the
                                // not-verified message.
                                hideLoader()
                                ShowErroDialog(getString(R.string.nida_not_verified), appversion, "En")
                            }
                        } else {
                            hideLoader()
                            ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                        }
                    } else {
                        hideLoader()
                        ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                    }
                } else {
                    hideLoader()
                    ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                }
            } else {
                hideLoader()
                // Use the status code itself when it has a known message, otherwise the generic error code
                ShowErroDialog(errorMessageByCode(context, if (errorMessageByCode(context, responseStatus.status.toString()) != null) responseStatus.status.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatus.status!!)
            }
        } else {
            // A null response shows the generic error with MC "En".
            hideLoader()
            ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }
    }

    private fun handleResultsNIDADataError(t: Throwable) {

            // The loader is hidden only while attached; the request type is still saved afterwards
            // in every branch.
            if (context != null) {
                hideLoader()
            }

            // An HttpException only saves the "App" request type; no dialog is shown for it.
            if (t is HttpException) {
                try {
                    fromServices { NewEntitySaveAppRequestType(it) }

                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (t.message != null) {

                if (context != null) {
                    // A message containing "session" (any case) clears the cached token, then
                    // saves the "App" request type, clears fields and returns home in the callback.
                    if (t.message.toString().contains("session", true)) {

                        fromServices { it.clearCachedToken(
                            {
                                fromServices { NewEntitySaveAppRequestType(it) }
                                (activity as MainActivity).clearAllFields()
                                (activity as MainActivity).popToInit()
                                (activity as MainActivity).goToHome()


                            }
                        )}
                    } else {
                        fromServices { NewEntitySaveAppRequestType(it) }
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                    }
                }


            } else {

                // A throwable without a message saves the request type and shows the generic error
                // unless the activity is finishing.
                fromServices { NewEntitySaveAppRequestType(it) }

                val activity = this.activity
                if ((!activity.isFinishing))
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")

            }


    }

    /**
     * Hides the countdown started by getUserDetails or nidaVevificationFPless, passing back the
     * stored timer, and also hides the plain loader.
     */
    fun hideLoader() {
        displayCircularProgressBar(context, false,
            view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view.findViewById<TextView>(R.id.progressCountDown),
            view.findViewById<TextView>(R.id.progressLoadingMessage),
            view.findViewById<ProgressBar>(R.id.progressbar),
            verifyFPCountTimer)
        view.findViewById<View>(R.id.loading_nidaverify).visibility=View.GONE

    }

    /**
     * Plain loader without a countdown, used around the update request.
     */
    fun showOnlyLoder() {
        if (context != null) {
            view.findViewById<View>(R.id.loading_nidaverify).visibility=View.VISIBLE

        }

    }

    /**
     * Counterpart to showOnlyLoder; like it, it does nothing while detached.
     */
    fun hideOnlyLoader() {
        if (context != null) {

            view.findViewById<View>(R.id.loading_nidaverify).visibility=View.GONE
        }
    }

    /**
     * Opens the Morpho reader over USB using the serial number kept in ProcessInfo; a non-zero
     * result counts as failure and the device is closed again.
     */
    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice

        if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0) != 0) {
            closeConnection()
            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")

    }

    /**
     * Cancels any live acquisition before closing, and swallows every exception, so cleanup from
     * lifecycle methods cannot crash the screen.
     */
    fun closeConnection() {
        try {
            morphoDevice?.cancelLiveAcquisition()
            morphoDevice?.closeDevice()
        }catch (e : Exception){

        }

    }

    /**
     * Code 0 is the capture success signal and leads into verification; any other code goes to the
     * base alert with the title "Fingerprint Capture".
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if(errorCode == 0){
            callVerify()
        }else{
            super.alert(errorCode, internalError,"Fingerprint Capture")
        }
    }

    override fun onStop() {
        super.onStop()
        if(scanInitiated == 11){
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    /**
     * Releases the Morpho reader only when this class opened it (scanInitiated 1) and a handle was
     * obtained.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * Shows each image the presenter reports on the scan image view.
     */
    override fun updateImage(imageBmp: Bitmap) {
        if (view!!.findViewById<ImageView>(R.id.scan_image) != null) {
            view!!.findViewById<ImageView>(R.id.scan_image)?.setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }

    /**
     * Sends the captured fingerprint to NIDA for the officer. The result arrives in
     * handleResultNIDA, which the fingerless flow also uses, so a single handler interprets every
     * NIDA answer.
     */
    internal fun verifyNida() {

        // Marks a verification as in flight until a handler resets it.
        verifyStarted = 1

        // Caches the finger so later steps can read which finger was used.
        fromServices { cachedParentSelectedFinger = SelectedFinger }
        Log.e("IndexFinger----", SelectedFinger)
        // For a cached value such as 255700000000, the substring below keeps 700000000; a value
        // shorter than three characters would throw.
        val mobileNumber: String = fromServices { cachedRetailerMsisdn }
        val mobileNumberSize = mobileNumber.length
        // Drops the leading country code from the retailer number
        val OfficerName: String = mobileNumber.substring(3, mobileNumberSize)

        if ("".length > 0 && "" == fromServices { cachedFingerPrintImage }) {
            this.CaptureImage = ""
        }
        // ID proof number stored by handleResultNIDAData after the SIM check.
        val IdProof: String = fromServices { cachedIdProof }

        // Removes the line breaks added by Base64 encoding, as saveDocument does for document
        // images.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")

        // The captured fingerprint is biometric data, so only its size is logged
        Log.e("Capture Image->", " ${CaptureImage.length}")

        // Arguments are positional: finger, image, fixed literals, ID proof, mode NIDA, trimmed
        // retailer number, cached NIDA number, empty fingerless fields and app version. The
        // fingerless request in nidaVevificationFPless uses the same layout with finger and image
        // empty.
        val mParams = NIDAValidateRequestParameters(
            SelectedFinger,
            CaptureImage,
            "8",
            IdProof,
            "4",
            "RAW",
            "testone",
            "TPESA",
            "NIDA",
            OfficerName.getTrimmedMSISDN(),
            fromServices { cachedNidaNumber },
            "MERCHANT",
            "",
            null,
            "",
            "",
            "",
            appversion
        )
        Log.e("Paramters", "NIDA verification request prepared")
        // Both outcomes go to the handlers shared with the fingerless flow.
        val accountResponse: FingerPrintInterator = fromServices { fingerPrintInterator }
        accountResponse
            .VerifyNIDA(mParams)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                handleResultNIDA(data)
            }, { error ->
                handleResultsNIDAError(error)
            })
    }

    /**
     * Interprets every NIDA answer, from fingerprint or fingerless requests. SC0000 marks the
     * officer verified; NIDA006 limits the next finger choice; NIDA007 and NIDA009 drive the
     * fingerless question loop; NIDA008 and NIDA010 only inform; NIDA011 resends; any other code
     * shows its mapped message.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        // A missing loader view or a detached fragment drops the answer without touching any
        // state.
        if (context != null && view!!.findViewById<View>(R.id.loading_nidaverify) != null) {

            // The countdown is stopped before any branch, so every outcome ends with it hidden.
            verifyStarted = 0
            hideLoader()
            val mobileNumber: String = fromServices { cachedRetailerMsisdn }
            val mobileNumberSize = mobileNumber.length

            val OfficerName: String = mobileNumber.substring(3, mobileNumberSize)
            if (responseStatus != null) {
                // On success the phone field is locked so the verified number cannot change before
                // submit, and the response id is stored on the officer as the verification index.
                if (responseStatus.statusCode.equals("SC0000", true)) {
                    fromServices { NewEntitySetNidaTempId(responseStatus)(it) }
                    scanInitiated = 10
                    isNIDAVerified = true
                    view!!.findViewById<EditText>(R.id.owner_msisdn_input)!!.isEnabled = false
                    entityVerifyingOfficer.officerNidaVerificationIndex = responseStatus.id

                } else {
                    // Cleared first so a restriction from an earlier NIDA006 does not outlive a
                    // different answer.
                    isDefectFP = false

                    when {
                        responseStatus.statusCode.equals("NIDA006", true) -> {

                            isDefectFP = true
                            // "R2|L1" gives ["R2", "L1"]; the next finger dialog allows only those
                            // and preselects R2.
                            availableFP = responseStatus.fingerIndexes!!.split("|")
                            ShowErroDialog(
                                getString(R.string.finger_mismatch_006),
                                appversion,
                                responseStatus.statusCode!!
                            )
                        }
                        responseStatus.statusCode.equals("NIDA007", true) -> {
                            ShowErroDialog(
                                getString(R.string.fingerless_007),
                                appversion,
                                responseStatus.statusCode!!
                            )
                            // The fingerless flow starts with isFirstRequestFLess true, so
                            // nidaFingerLess sends an empty opening answer at once.
                            isFirstRequestFLess = true
                            fromServices { NewEntitySaveAgentRequestType(it) }
                            nidaFingerLess(responseStatus)

                        }
                        responseStatus.statusCode.equals("NIDA008", true) -> {
                            ShowErroDialog(
                                getString(R.string.fingerless_008),
                                appversion,
                                responseStatus.statusCode!!
                            )
                        }
                        // NIDA009 carries a question or an answer result; with isFirstRequestFLess
                        // false, nidaFingerLess shows one or the other depending on
                        // isRequestSubmittedFLess.
                        responseStatus.statusCode.equals("NIDA009", true) -> {
                            isFirstRequestFLess = false
                            fromServices { NewEntitySaveAgentRequestType(it) }
                            nidaFingerLess(responseStatus)
                        }
                        responseStatus.statusCode.equals("NIDA010", true) -> {
                            ShowErroDialog(
                                getString(R.string.fless_max_try),
                                appversion,
                                responseStatus.statusCode!!
                            )
                            // Records that the maximum fingerless tries were reached.
                            scanInitiated = 15
                        }
                        responseStatus.statusCode.equals("NIDA011", true) -> {
                            // See the trace at retryCountNIDA011: four silent resends, then the
                            // fifth NIDA011 shows the try-again dialog and clears the submitted
                            // flag.
                            if (retryCountNIDA011 > 3) {
                                retryCountNIDA011 = 0
                                isRequestSubmittedFLess = false
                                ShowErroDialog(
                                    getString(R.string.try_again),
                                    appversion,
                                    responseStatus.statusCode!!
                                )
                            } else {
                                retryCountNIDA011++
                                fromServices { NewEntitySaveAgentRequestType(it) }
                                val submittedFLess = isRequestSubmittedFLess
                                retryAgain()
                                // A retry keeps the flag as it was, so a resent answer's result
                                // still renders as a result.
                                isRequestSubmittedFLess = submittedFLess
                            }
                        }
                        else -> {

                            // Falls back to the generic error when the code has no known message
                            ShowErroDialog(
                                requireContext().errorMessageByCode(
                                    if (requireContext().errorMessageByCode(responseStatus.statusCode.toString()) != null)
                                        responseStatus.statusCode.toString()
                                    else ErrorStatus.ENGRAFI.code
                                )!!,
                                appversion,
                                responseStatus.statusCode!!
                            )
                        }

                    }
                }
            } else {
                // A null answer shows the generic error with MC "En".
                ShowErroDialog(
                    requireContext().errorMessageByCode(
                        ErrorStatus.ENGRAFI.code
                    )!!,
                    appversion,
                    "En"
                )
            }
        }
    }

    /**
     * Handles a failed NIDA request. It always stops the countdown and clears verifyStarted, then
     * saves the request type; only a message containing "session" takes the re-authentication path
     * instead of showing a dialog.
     */
    private fun handleResultsNIDAError(t: Throwable) {
        if (context != null && view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
            hideLoader()
            verifyStarted = 0
            if (activity != null) {
                // An HttpException saves the request type and shows nothing.
                if (t is HttpException) {
                    try {
                        fromServices { NewEntitySaveAppRequestType(it) }
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices { NewEntitySaveAppRequestType(it) }
                        e.printStackTrace()
                    }
                } else if (t.message != null) {
                    if (!activity!!.isFinishing) {
                        if (t.message.toString()
                                .contains("session", true)
                        ) {
                            // Session failures are handed to NewEntityNidaErrorAuthenticate with
                            // this fragment, rather than to the token-clearing path
                            // handleResultsNIDADataError uses.
                            fromServices { NewEntityNidaErrorAuthenticate(this@NewEntityUpdateFragment)(it) }
                        } else {
                            fromServices { NewEntitySaveAppRequestType(it) }
                            if (!activity!!.isFinishing) {
                                ShowErroDialog(
                                    requireContext().errorMessageByCode(
                                        ErrorStatus.ENGRAFI.code
                                    )!!, appversion, "EN"
                                )
                            }
                        }
                    }
                } else {
                    fromServices { NewEntitySaveAppRequestType(it) }
                    if (!activity!!.isFinishing) {
                        ShowErroDialog(
                            requireContext().errorMessageByCode(
                                ErrorStatus.ENGRAFI.code
                            )!!, appversion, "EN"
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows the dialog for choosing which finger to scan. With a defective fingerprint
     * record only the available fingers can be picked.
     */
    private fun ShowFingerSelection() {
        // Read here but used by nothing below.
        val parentMSISDN = fromServices(this) { it.parentMSISDN }

        // A Morpho capture left running from an earlier scan is stopped and its device closed
        // before a new finger is picked.
        if (scanInitiated == 1) {
            if (morphoDevice != null) {
                Temppresenter!!.stopProcess()
                closeConnection()
            }
        }

        // Each call builds a new dialog, so the finger images start from the layout defaults.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)

        //AlertDialogBuilder
        val dialogBuilder = AlertDialog.Builder(context).setView(dialogView).setTitle("")
        val alertDialog = dialogBuilder.show()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)

        // Every finger starts unhighlighted; one is then highlighted as the default choice.
        disableAllFingers(dialogView)

        if (isDefectFP) {
            disableFingersNotAvailable(dialogView)


            // The first allowed finger in the order R1 to R5, then L1 to L5, becomes the default;
            // with ["R3", "L1"], R3 is picked.
            if (availableFP.contains("R1")) {
                SelectedFinger = "R1"
                dialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            } else if (availableFP.contains("R2")) {
                SelectedFinger = "R2"
                dialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
            } else if (availableFP.contains("R3")) {
                SelectedFinger = "R3"
                dialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            } else if (availableFP.contains("R4")) {
                SelectedFinger = "R4"
                dialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            } else if (availableFP.contains("R5")) {
                SelectedFinger = "R5"
                dialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            } else if (availableFP.contains("L1")) {
                SelectedFinger = "L1"
                dialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            } else if (availableFP.contains("L2")) {
                SelectedFinger = "L2"
                dialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            } else if (availableFP.contains("L3")) {
                SelectedFinger = "L3"
                dialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            } else if (availableFP.contains("L4")) {
                SelectedFinger = "L4"
                dialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            } else if (availableFP.contains("L5")) {
                SelectedFinger = "L5"
                dialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        } else {
            // Without a restriction the default is always R1.
            SelectedFinger = "R1"
            dialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
        }

        // Each finger image refuses a finger outside availableFP while restricted; otherwise it
        // becomes the selection and is the only one highlighted.
        dialogView.findViewById<ImageView>(R.id.fp1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R1")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R1"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
                }


            }
        })

        dialogView.findViewById<ImageView>(R.id.fp2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R2")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R2"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
                }


            }
        })

        dialogView.findViewById<ImageView>(R.id.fp3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R3")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R3"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
                }


            }
        })

        dialogView.findViewById<ImageView>(R.id.fp4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R4")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R4"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
                }


            }
        })

        dialogView.findViewById<ImageView>(R.id.fp5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R5")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R5"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
                }

            }
        })

        dialogView.findViewById<ImageView>(R.id.fp6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L1")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L1"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
                }

            }
        })

        dialogView.findViewById<ImageView>(R.id.fp7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L2")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L2"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
                }

            }
        })


        dialogView.findViewById<ImageView>(R.id.fp8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L3")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L3"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
                }

            }
        })


        dialogView.findViewById<ImageView>(R.id.fp9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L4")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L4"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
                }

            }
        })

        dialogView.findViewById<ImageView>(R.id.fp10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L5")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L5"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
                }

            }
        })


        // Scan confirms the choice: the dialog closes, a per-finger hint is shown and
        // setFingerprintDevice starts the capture.
        dialogView.findViewById<Button>(R.id.finger_scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alertDialog.dismiss()

                // The last branch covers L5 and any other value.
                if (context != null) {
                    if (SelectedFinger.equals("R1", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r1), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("R2", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r2), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("R3", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r3), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("R4", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r4), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("R5", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r5), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("L1", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l1), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("L2", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l2), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("L3", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l3), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("L4", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l4), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(context, context!!.getString(R.string.verify_l5), Toast.LENGTH_LONG).show()
                    }

                    setFingerprintDevice()
                }
            }
        })

    }

    // Shows the fingerless question or the result of the last answer, then wires the cancel and confirm buttons.
    @SuppressLint("CheckResult")
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {
        // The opening request needs no user input, so it is sent with an empty answer at once.
        if (isFirstRequestFLess) {
            nidaVevificationFPless("")
        } else {
            // After an answer was sent, the reply is shown as a result: the answer field is locked
            // and the button offers the next question. A result other than Pass or Fail leaves the
            // status row as it was.
            if (isRequestSubmittedFLess == true) {
                var nafl = view.findViewById<EditText>(R.id.nida_fl_answer)
                nafl.isEnabled = false
                var nida_fl_confirm = view.findViewById<Button>(R.id.nida_fless_confirm)
                nida_fl_confirm.setText(R.string.next_question)
                if (responseStatus.prevAuthQuestionResult.equals("Fail", true)) {
                    view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                    view.findViewById<TextView>(R.id.text_fless_answer).text =
                        context.getString(R.string.wrong_answer)
                } else {
                    if (responseStatus.prevAuthQuestionResult.equals("Pass", true)) {
                        view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                        view.findViewById<TextView>(R.id.text_fless_answer).text =
                            context.getString(R.string.correct_answer)
                    }
                }

            } else {
                // Shows the question from this response: status row hidden, answer field reset and
                // enabled, main panels and owner card hidden, fingerless card shown.
                view.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
                view.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
                view.findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true
                inMainActivity(this) {
                    it.findViewById<CardView>(R.id.activity_main_selection_plane).visibility = View.GONE
                    it.findViewById<CardView>(R.id.activity_main_service_selection_plane).visibility = View.GONE
                }
                view.findViewById<CardView>(R.id.merchant_owner_details).visibility = View.GONE
                view.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE

                view.findViewById<EditText>(R.id.nida_fl_answer).setText("")
                view.findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
                view.findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
                // The request code is kept so the answer can be sent back against this question.
                fLessReqCode = responseStatus.rqCode!!

            }
        }
        // Listeners are set again on each call so they use the latest responseStatus.
        view.findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {
            fromMainActivity(this) { it.onBackPressed() }
        }
        view.findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            // The trimmed text is written back so the field shows exactly what is sent.
            view.findViewById<EditText>(R.id.nida_fl_answer).setText(view.findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())
            var nida_fl_answer = view.findViewById<EditText>(R.id.nida_fl_answer).text.toString()
            if (nida_fl_answer.length > 0 && !nida_fl_answer.isBlank()){
                var imm: InputMethodManager = context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)
                // After an answer result was shown, the next tap moves on to the next question.
                if(isRequestSubmittedFLess == true){
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                }else{
                    // Sending marks the flag, so the reply, usually NIDA009, renders as a result.
                    // The next tap then clears the flag and shows the question held in that same
                    // response.
                    nidaVevificationFPless("$nida_fl_answer")
                    isRequestSubmittedFLess = true
                }

            }else{
                Toast.makeText(context, getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resends the answer in the field and marks it submitted; the NIDA011 handler then puts the
     * flag back to its value before the retry.
     */
    fun retryAgain() {
        nidaVevificationFPless(view.findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true
    }

    // Sends the fingerless NIDA verification request with the given answer and shows the countdown progress.
    @SuppressLint("CheckResult")
    fun nidaVevificationFPless(answer: String) {
        // Drops the first three characters of the cached retailer number, as verifyNida does; a
        // value shorter than three characters would throw.
        val retailermsisdntrimmed =fromServices<String>(this) { it.cachedRetailerMsisdn }.let { it.substring(3, it.length) }
        val idproofv = fromServices<String>(this) { it.cachedIdProof }
        view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE

        // Keeps the timer so hideLoader can stop this countdown when the reply arrives.
        verifyFPCountTimer = context.displayCircularProgressBar(
            true,
            view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view.findViewById<TextView>(R.id.progressCountDown),
               view.findViewById<TextView>(R.id.progressLoadingMessage),
            view.findViewById<ProgressBar>(R.id.progressbar)
        )
        // Finger and image are empty and the mode is ALTERNATE_BIOMETRIC; the first-request flag,
        // question code and answer tie the request to the current question.
        val nrpvl = NIDAValidateRequestParameters(
            "",
            "",
            "8",
            idproofv,                           // ID number
            "4",
            "RAW",
            "testone",
            "TPESA",
            "ALTERNATE_BIOMETRIC",
            getTrimmedMSISDN("$retailermsisdntrimmed"),                   //retailer msisdn
            fromServices(this) { it.cachedNidaNumber },
            "LIST_NUMBERS",
            "",
            isFirstRequestFLess,              //isfirstRequest
            fLessReqCode,                     //requestCOde
            "${answer}",              //answer
            "",
            appversion                    //App version
        )
        // Replies go through the same handlers as fingerprint verification.
        val servicewrapper: Observable<ResponseStatusNIDA?> =
            fromServices<FingerPrintInterator>(this) { it.fingerPrintInterator }.VerifyNIDA(nrpvl)
                .observeOn(AndroidSchedulers.mainThread())
        servicewrapper.subscribe(
            { result -> handleResultNIDA(result)},
            { error -> handleResultsNIDAError(error) }
        )
    }

    // Resets every finger image in the dialog to its selected drawable.
    private fun disableAllFingers(dialogv: View) {
        dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_selected)
        dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_selected)
    }

    // Greys out and disables every finger image that is not in availableFP
    private fun disableFingersNotAvailable(dialogv: View) {
        // An alpha of 100 out of 255 dims each finger that cannot be chosen.
        if (!availableFP.contains("R1")){
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha =100
        }
        if (!availableFP.contains("R2")){
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha =100
        }
        if (!availableFP.contains("R3")){
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha =100
        }
        if (!availableFP.contains("R4")){
            SelectedFinger  = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha =100
        }
        if (!availableFP.contains("R5")){
            SelectedFinger  = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha =100
        }
        if (!availableFP.contains("L1")){
            SelectedFinger  = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha =100
        }
        if (!availableFP.contains("L2")){
            SelectedFinger  = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha =100
        }
        if (!availableFP.contains("L3")){
            SelectedFinger  = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha =100
        }
        if (!availableFP.contains("L4")){
            SelectedFinger  = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha =100
        }
        if (!availableFP.contains("L5")){
            SelectedFinger  = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled =false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable =false
            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha =100
        }
    }

    /**
     * Parses the input in English month names and reformats it; any parse failure is logged and
     * returns an empty string.
     */
    private fun convertDate(dateString: String, fromPattern: String = "MMM dd, yyyy HH:mm:ss", toPattern: String = "dd/MM/yyyy"): String {
        return try {
            val date = SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(dateString)
            SimpleDateFormat(toPattern, Locale.ENGLISH).format(date)
        } catch (e: Exception) {
            Log.e(TAG, " Exception : ${e.message}")
            ""
        }
    }

    /**
     * Sends entityDetailsUpdateObject as built by the last Next or Submit tap, with only the plain
     * loader shown.
     */
    private fun callUpdateEntityDetails() {
        showOnlyLoder()
        fromServices { it.fingerPrintInterator }
        Log.d("TAG ","entityOfficerDetails> ${entityDetailsUpdateObject.entityOfficerDetails}")
        Log.d("TAG ","entityDetails> ${entityDetailsUpdateObject.entityDetails}")
        // Both payload builders pass a list here, either emptyList or documentList, so the size
        // read is safe.
        Log.d("TAG ","entityDocumentDetails AssociateQR> ${entityDetailsUpdateObject.entityDocumentDetails!!.size}")
        val entityDetailsResponse: Observable<ResponseCreateEntityDetails?> = fromServices { it.fingerPrintInterator }
            .updateEntityDetails(entityDetailsUpdateObject).observeOn(AndroidSchedulers.mainThread())
        // Replies come back on the main thread for the dialog handlers.
        entityDetailsResponse.subscribe(
            { handleEntityResult(it!!) },
            ::handleEntityError
        )
    }

    private fun handleEntityResult(responseStatus: ResponseCreateEntityDetails) {
        Log.d("TAG ","responseStatus> $responseStatus")
        hideOnlyLoader()
        // Success sets submitted so that closing the confirmation dialog also leaves the screen.
        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            submitted = 1
            ShowErroDialog(getString(R.string.request_submitted_successfully),appversion,"EN")
        }else{
            // Other statuses show the server's message template with the status code as MC.
            ShowErroDialog(responseStatus.messageTemplate!!,appversion,responseStatus.statusCode!!)
        }

    }

    /**
     * Shows the error's own message, or a generic one when it has none, with the loader hidden
     * first.
     */
    private fun handleEntityError(t: Throwable) {
        hideOnlyLoader()
        Log.d("TAG ","handleEntityError> ${t.toString()}")
        if(t.message != null){
            ShowErroDialog(t.message.toString(),appversion,"EN")
        }else{
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again),appversion,"EN")
        }
    }

    /**
     * Opens a grid of the given images with the given header; unlike the error dialogs, this one
     * closes on an outside touch.
     */
    fun ShowImageDetails(imageDetails: List<EntityDocumentUrls>, header: String) {
        var mAlertDialog: AlertDialog

        val view = LayoutInflater.from(context).inflate(R.layout.image_details_dialog, null)
        with(AlertDialog.Builder(context).setView(view)) {
            setTitle("")
            mAlertDialog = show()
        }
        // Transparent window so the dialog layout's own background shows.
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)
        mAlertDialog.setCancelable(true)
        mAlertDialog.apply {
            findViewById<TextView>(R.id.img_title_details).text = header
            findViewById<TextView>(R.id.img_title_details).setTypeface(
                findViewById<TextView>(R.id.img_title_details).typeface,
                Typeface.BOLD
            )

            // Two columns per row in the image grid.
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this@NewEntityUpdateFragment.context, 2)
            findViewById<RecyclerView>(R.id.recyclerView).adapter =
                AddEntityImageAdapter(this@NewEntityUpdateFragment.context, imageDetails)

            findViewById<Button>(R.id.img_contact_ok).setOnClickListener {
                mAlertDialog.dismiss()
            }
        }

    }

    /**
     * Opens on today's date and writes the pick as dd/MM/yyyy. With isFutureDatesRequired false,
     * nothing after today can be picked; with true, the range runs from tomorrow to 31 December of
     * maxProofExpiryYear. The view parameter shadows the fragment's view inside this method.
     */
    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, view: EditText) {
        val calendar: Calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Month from the picker is zero-based, as Calendar expects, so it goes straight into set.
        val dialog = DatePickerDialog(context,
            R.style.SpinnerDatePickerDialog,
            DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
                // Writes the picked date into the field in the format validateDateField expects
                val selected = Calendar.getInstance()
                selected.set(selectedYear, selectedMonth, selectedDay)
                view.setText(SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(selected.time))
            },
            year,
            month,
            day
        )

        dialog.setTitle(
            getString(R.string.select_date)
        )
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        // Only the picker's own buttons close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        if (!isFutureDatesRequired) {
            dialog.datePicker.maxDate = System.currentTimeMillis()
        } else {
            // Tomorrow is now plus one day, so today itself cannot be chosen as an expiry.
            val todate = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS
            val tomorrow = Date(todate)
            val date = GregorianCalendar(maxProofExpiryYear, Calendar.DECEMBER, 31).time
            dialog.datePicker.minDate = tomorrow.time
            dialog.datePicker.maxDate = date.time
        }
        dialog.show()
    }

    /**
     * Returns true when the date falls on the refused side. With isFutureDatesRequired true, today
     * or any earlier date gives true; otherwise any later date gives true, unless minimumAgeLimit
     * is set, in which case checkAgeLimit alone decides. A date that cannot be parsed gives false.
     */
    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ): Boolean {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        var validDate = false
        try {
            val startDate = sdf.parse(srcDate)

            val calendar = Calendar.getInstance()
            // Formatting and reparsing now drops the time of day, so a date equal to today
            // compares equal.
            val currentDateTime = sdf.parse(sdf.format(calendar.time))

            if (isFutureDatesRequired) {
                validDate = startDate == currentDateTime
                if (!validDate) {
                    validDate = startDate.before(currentDateTime)
                }
            } else {
                // Past mode: only dates after today count as refused.
                validDate = startDate.after(currentDateTime)
                // The age check replaces the future-date result instead of adding to it.
                if (minimumAgeLimit != -1) {
                    validDate = checkAgeLimit(startDate, minimumAgeLimit)
                }
            }

        } catch (pe: Exception) {
            // Parse failures are only logged; validDate stays false.
            Log.e("TAG", pe.message.toString())
        }

        return validDate
    }

    /**
     * Null and empty both become null, so an empty image is never stored as an empty string.
     */
    private fun checkEmptyField(fieldText: String?): String? {
        return if (fieldText.isNullOrEmpty()) {
            return null
        } else
            fieldText
    }

    /**
     * Sensor messages and progress from the presenters are ignored by this screen.
     */
    override fun updateSensorMessage(commandMessage: String) {

    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }
}
