package com.cyvafen.pesa.Morpho.initialization

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import java.util.Locale

// This file shows part 1 of 12 of the ConfirmMsisdnNIDACheckFragment class. This part holds the
// fragment's state accessors, the companion constants and the view setup in onViewCreated.
// Members used here but declared in other parts:
//   private fun scanStart()
//   private fun setSIMReason()
//   private fun setCountry()
//   private fun setRegion()
//   fun getPostalDetails(s: CharSequence)
class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View {

    var verifyStarted = 0
    var selectedFinger = "R1"
    var fpDeviceType = "8797"
    var appversion = ""
    var keyDel = 0

    var Temppresenter: EnrollContract.Presenter? = null

    var mTempPbPresenter: EnrollContract.Presenter? = null

    var CaptureImage: String = ""

    var isDefectFP = false
    var isFirstRequestFLess = false
    var isRequestSubmittedFLess = false
    var retryCountNIDA011 = 0
    var fLessReqCode : String = ""
    lateinit var availableFP: List<String>

    var verifyFPCountTimer: CountDownTimer? = null


    var pbKillSwitch: Boolean = false
    var mantraKillSwitch: Boolean = false

    private var retry = 0
    private var scanInitiated = 0
    private var success = 0

    private var simReasonList: List<String> = ArrayList()
    var simReasonMap = HashMap<String, Int>()


    private lateinit var morphoDevice: MorphoDevice
    private val PERMISSION_REQUEST_CODE = 1

    private var countryList = ArrayList<String>()
    private var districtList = ArrayList<String>()
    private var regionList = ArrayList<String>()
    private var wardList: ArrayList<String> = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.confirm_msisdn_nida_check, container, false)
        return view
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // A null version result leaves appversion empty rather than null.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

// Read the enrolment data values from the services
        fromServices(this) { findNestedString("data", "additionalSimReason") }
        fromServices(this) { findNestedString("data", "AGENT_ID") }
        fromServices(this) { findNestedString("data", "SALES_AGENT") }
        fromServices(this) { findNestedString("data", "SequenceNumber") }
        fromServices(this) { findNestedString("data", "AGENT_TYPE") }

// Set values to the corresponding UI components
        requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).setText(fromServices(this) { findNestedString("individual", "msisdn") })
        requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText(fromServices(this) { findNestedString("individual", "nidNumber") })
        // Kotlin's nullable equals returns false for a missing nidType, so only an explicit
        // "Diplomat" (any case) takes this branch. It hides scanning and visitor entry, shows
        // Submit and relabels the ID field as passport.
        val fingerCheck = fromServices(this) { findNestedString("individual", "nidType") }.equals("Diplomat", ignoreCase = true)
        if (fingerCheck) {
            requireView().findViewById<LinearLayout>(R.id.layout_visitor).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_nida_scan).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_btn_submit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_nida_id).text = getString(R.string.passport)

            requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {  fromMainActivity(this) { gotoHomeScreen() }}
            // Each value read with !! must be present in services when Submit is tapped, or the
            // click throws.
            requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                val postAddress = ResponsePostAddressNode(
                    additionalSimReason = fromServices(this) { findNestedString("data", "additionalSimReason") }!!,
                    sequenceNumber = fromServices(this) { findNestedString("data", "SequenceNumber") }!!,
                    agentID = fromServices(this) { findNestedString("data", "AGENT_ID") }!!,
                    salesAgent = fromServices(this) { findNestedString("data", "SALES_AGENT") }!!
                )
                val visitorDetails = VisitorDetails(
                    postAddress
                )
                Log.v(simTag, "visitorDetails => $visitorDetails")
                // The request is sent only when both owner and respondent details are non-null;
                // otherwise the tap does nothing. fLessReqCode starts empty unless set elsewhere.
                getOwnerInfo()?.let { it ->
                    getRespondentDetails()?.let { it1 ->
                        makeSubmitSimRequest(
                            it,
                            it1,
                            fLessReqCode
                        )
                    }
                }
            }
        } else {
            // A missing scanEvent compares false, so the layout is left unchanged unless it is
            // "Visitor" (any case).
            val scanEventCheck = fromServices(this) { findNestedString("data", "scanEvent") }.equals("Visitor", ignoreCase = true)
            if (scanEventCheck) {

                requireView().findViewById<EditText>(R.id.visitor_msisdn_input).setText(fromServices(this) { findNestedString("individual", "msisdn") })
                requireView().findViewById<EditText>(R.id.visitor_passport).setText(fromServices(this) { findNestedString("individual", "nidNumber") })
                requireView().findViewById<LinearLayout>(R.id.layout_nida).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_btn_submit).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_visitor).visibility = View.VISIBLE

                // The country and region lists are filled before the postal-code watcher is
                // attached, ahead of any user input.
                setCountry()
                setRegion()

                requireView().findViewById<EditText>(R.id.visitor_postalcode).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        // The lookup runs each time an edit leaves exactly 5 characters, so
                        // deleting from 6 back to 5 fires it again.
                        if (s.length == 5) {
                            getPostalDetails(s)
                        }
                    }
                })

            }

        }


        // The cast requires ESim to be a non-null String whenever this fragment is shown; only "2"
        // reveals the additional SIM reason.
        if (fromServices(this) { it["ESim"] as String } == "2") {
            setSIMReason()

            requireView().findViewById<LinearLayout>(R.id.ll_additionalSimReason_cmf).visibility = View.VISIBLE

            // localeID must be set whenever ESim is "2", otherwise !! throws.
            val localeID = fromServices(this) { it["localeID"] as Locale? }!!
            // English gets 18sp text and every other language 16sp.
            if (localeID.language == "en") {
                requireView().findViewById<TextView>(R.id.text_reason_cmf).textSize = 18F
                requireView().findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).textSize = 18F
            } else {
                requireView().findViewById<TextView>(R.id.text_reason_cmf).textSize = 16F
                requireView().findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).textSize = 16F
            }
        }

        // An absent kill switch defaults to false; a present value must be a Boolean or the cast
        // throws.
        pbKillSwitch = if (fromServices(this) { it["pb_killSwitch"] } != null)
        {
            fromServices(this) { it["pb_killSwitch"] } as Boolean
        }
        else
        {
            false
        }

        // Same rule as pbKillSwitch: absent means false, present must be a Boolean.
        mantraKillSwitch = if (fromServices(this) { it["mantra_killSwitch"] } != null)
        {
            fromServices(this) { it["mantra_killSwitch"] } as Boolean
        }
        else
        {
            false
        }

        // The button and the scan image both start the same scan.
        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                scanStart()
            }
        })

        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                scanStart()
            }
        })

    }


    companion object {

        private val TAG = "ConfirmMsisdnNIDACheckFragment"

        const val selectCountry = "Select a country"
        const val selectDistrict = "Select District"
        const val selectRegion = "Select Region"
        const val selectWard = "Select Ward"

        /**
         * Takes no arguments; the fragment reads all its data from services in onViewCreated.
         */
        fun newInstance(): ConfirmMsisdnNIDACheckFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return ConfirmMsisdnNIDACheckFragment();
        }
    }
}
