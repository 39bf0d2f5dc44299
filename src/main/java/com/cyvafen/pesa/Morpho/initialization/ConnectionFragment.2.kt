package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import org.json.JSONObject

/**
 * Setup screen that shows either the NIDA or the visitor identity section and wires the scan and
 * postal-code inputs. The toggles read from fromServices decide which views are visible.
 */
class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {
    lateinit var appversion: String

    private var pbKillSwitch = false
    private var mantraKillSwitch = false

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hprogramCacheTAG = Tag(layer = Layer.INTERACTOR, clazz = this)
        // If retrievePureNumericVersion returns null, appversion becomes an empty string, so it is
        // always initialised once the view exists.
        appversion = retrievePureNumericVersion(hprogramCacheTAG, "1.5.96") ?: ""

        // Visitor names are blanked every time the view is created, so a new session starts
        // without the previous visitor's details.
        fromServices { visitorFirstName = "" }
        fromServices { visitorMiddleName = "" }
        fromServices { visitorLastName = "" }
        fromServices { visitorAppName = "" }
        fromServices { visitorMotherName = "" }

        requireView().findViewById<TextView>(R.id.nide_phone_number).setText(requireContext().getString(R.string.phone_number))
        requireView().findViewById<TextView>(R.id.caption_nida_id).setText(requireContext().getString(R.string.nida_hint))
        requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText("")

        // optBoolean returns false when the key is absent. Both switches are also false when no
        // response is held. They are read before the asset fallback below, so they stay false when
        // the bundled country list is loaded.
        pbKillSwitch= if (fromServices { accountBalanceRespose }!=null) fromServices { accountBalanceRespose!!.optBoolean("is_payments_service_enabled") } else false
        mantraKillSwitch = if (fromServices { accountBalanceRespose }!=null) fromServices { accountBalanceRespose!!.optBoolean("is_cbs_fingerprint_service_enabled") } else false

        // Load the bundled country list when nothing is cached yet
        if (fromServices { accountBalanceRespose }==null){
        val json = JSONObject(readJSONFromAsset("Country.json"))
            fromServices { accountBalanceRespose = json }
            saveCountryList()
        }

        if (fromServices { changeWalletStatus }){
            var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.visitor_msisdn_layout)
            layout.visibility = View.VISIBLE
            var rl: RelativeLayout = requireView().findViewById(R.id.lt_phone_number)
            rl.visibility = View.VISIBLE
            var txt: TextView = requireView().findViewById(R.id.nide_phone_number)
            txt.visibility = View.VISIBLE

            if (fromServices { msisdnEdit }){
                // The !! throws a NullPointerException if msisdnEdit is set but retailerMSISDN is
                // null.
                val retailermsisdn = fromServices { retailerMSISDN!! }
                // Drop the three-digit country prefix
                val msIsdn = retailermsisdn.substring(3, retailermsisdn.length)
                // For example, "1234567890" is shown as "4567890". An MSISDN shorter than three
                // characters makes substring throw.
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).setText(msIsdn)
                // The number comes from the retailer, so the field is locked and dimmed to 0.6
                // alpha to show it cannot be edited.
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).isEnabled = false
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).alpha = 0.6f
            }
        }else{
            var rl: RelativeLayout = requireView().findViewById(R.id.lt_phone_number)
            rl.visibility = View.GONE
            var txt: TextView = requireView().findViewById(R.id.nide_phone_number)
            txt.visibility = View.GONE
            var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.visitor_msisdn_layout)
            layout.visibility = View.GONE
        }



        // Both branches leave the same layout: the NIDA section and both radio buttons hidden, and
        // the visitor section shown. Only the else branch attaches the radio listeners.
        if (fromServices { changeAccountName }){
            var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_nida)
            layout.visibility = View.GONE
            var layout1: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_visitor)
            layout1.visibility = View.VISIBLE

            var rbNida: RadioButton = requireView().findViewById<RadioButton>(R.id.nida_rb)
            rbNida.visibility = View.GONE
            val rbVisitor: RadioButton = requireView().findViewById<RadioButton>(R.id.visitor_rb)
            rbVisitor.visibility = View.GONE

            requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText("")

            setCountry()
            setRegion()
        }else {
        val rbNida: RadioButton = requireView().findViewById<RadioButton>(R.id.nida_rb)
        rbNida.visibility = View.GONE
        val rbVisitor: RadioButton = requireView().findViewById<RadioButton>(R.id.visitor_rb)
        rbVisitor.visibility = View.GONE
        var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_nida)
        layout.visibility = View.GONE
        var layout1: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_visitor)
        layout1.visibility = View.VISIBLE

        setCountry()
        setRegion()


        // Switching to NIDA clears the passport field, so visitor input does not carry over, and
        // posts isVisitor = false.
        requireView().findViewById<RadioButton>(R.id.nida_rb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_nida)
                layout.visibility = View.VISIBLE
                var layout1: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_visitor)
                layout1.visibility = View.GONE

                val rbNida: RadioButton = requireView().findViewById<RadioButton>(R.id.nida_rb)
                rbNida.isChecked = true
                val rbVisitor: RadioButton = requireView().findViewById<RadioButton>(R.id.visitor_rb)
                rbVisitor.isChecked = false

                requireView().findViewById<EditText>(R.id.visitor_passport).setText("")

                setCountry()
                setRegion()


                // postValue is asynchronous, so observers get the label and the flag on a later
                // main-thread pass, not during this click.
                fromServices { textnida.postValue("بطاقة الهوية") }
                fromServices { isVisitor.postValue(false) }

            }
        })

        requireView().findViewById<RadioButton>(R.id.visitor_rb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var layout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_nida)
                layout.visibility = View.GONE
                var layout1: LinearLayout = requireView().findViewById<LinearLayout>(R.id.layout_visitor)
                layout1.visibility = View.VISIBLE
                val rbNida: RadioButton = requireView().findViewById<RadioButton>(R.id.nida_rb)
                rbNida.isChecked = false
                val rbVisitor: RadioButton = requireView().findViewById<RadioButton>(R.id.visitor_rb)
                rbVisitor.isChecked = true
                // Switching to visitor clears the NIDA number for the same reason.
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText("")

                setCountry()
                setRegion()

                // Only the label language follows isRtl. Both branches post isVisitor = true.
                if (fromServices { isRtl }) {

                    fromServices { textnida.postValue("اضافة زائر") }
                    fromServices { isVisitor.postValue(true) }
                } else {
                    fromServices { textnida.postValue("Add Visitor") }
                    fromServices { isVisitor.postValue(true) }
                }

            }
        })
    }
        //Agent Nida Scan click
        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener {
            // Wallet or PIN changes scan with cameraOpenForAptScan = true. Any other flow clears
            // that flag and marks the scan as a NIDA scan. In every branch the flags are set
            // before scanStart.
            if (fromServices { changeWalletStatus } ) {
                fromServices { cameraOpenForAptScan = true }
                scanStart()
            }else if (fromServices { changePinStatus }){
                fromServices { cameraOpenForAptScan = true }
                scanStart()
            }else{
                fromServices { cameraOpenForAptScan = false }
                fromServices { isNidaScan = true }
                scanStart()
            }
        }

//Nida Scan Image click
        requireView().findViewById<ImageView>(R.id.barcode_scan_nida).setOnClickListener {
            // Nothing happens if the fragment is no longer attached to a context.
            this.context?.apply {

                val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden before the camera opens, so it does not stay over the
                // scanner.
                imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)

                // forSupportFragment sends the scan result to this fragment rather than to the
                // activity.
                IntentIntegrator.forSupportFragment(this@ConnectionFragment).apply {
                    setBeepEnabled(false)
                    setCaptureActivity(CaptureActivityNidaPortrait::class.java)
                    initiateScan()
                }

            }
        }


        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener {
            if (fromServices { changeWalletStatus }){
                scanStart()
                fromServices { cameraOpenForAptScan = true }
            }else if (fromServices { changePinStatus }){
                scanStart()
                fromServices { cameraOpenForAptScan = true }
            }else{
                fromServices { cameraOpenForAptScan = false }
                fromServices { isNidaScan = true }
                scanStart()
            }
        }

        // Look up the postal details once a full five-digit code is entered
        requireView().findViewById<EditText>(R.id.visitor_postalcode).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // This fires each time an edit leaves exactly five characters, so retyping the
                // code runs the lookup again. Longer text does not trigger it.
                if (s.toString().length == 5) {
                    getPostalDetails(s)
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })



    }

}
