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
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion

class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    /**
     * Only the two scanStart triggers below set this to 1. The NIDA barcode scan leaves it
     * unchanged.
     */
    private var scanInitiated = 0
    private var pbKillSwitch: Boolean = false
    private var mantraKillSwitch: Boolean = false
    private var appversion: String = ""

    // Set in onViewCreated depending on whether the MSISDN is registered with a NIDA ID.
    var Is_PRE_Question_Require = "FALSE"
    /**
     * Always set as a pair with Is_PRE_Question_Require in onViewCreated: exactly one of the two
     * holds "TRUE".
     */
    var Is_MSISDN_NIDA_Register: String = "FALSE"

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty string when no numeric version can be derived.
        appversion = Tag(Layer.INTERACTOR, this) retrievePureNumericVersion "1.5.96" ?: ""

        this fromServices presentInitialView
        // A null service value means false. A non-null value that is not a Boolean makes the cast
        // throw.
        pbKillSwitch = if (this fromServices presentPBKillSwitch != null) (this fromServices presentPBKillSwitch) as Boolean else false
        mantraKillSwitch = if (this fromServices presentKillSwitch != null) (this fromServices presentKillSwitch) as Boolean else false

        // Exactly one of the visitor and NIDA sections is visible. The postal-code watcher is only
        // attached in the visitor case.
        if(this fromServices fetchCountryPostalCodeFlag) {
            this.view!!.findViewById<LinearLayout>(R.id.simswap_visitor).visibility = android.view.View.VISIBLE
            this.view!!.findViewById<LinearLayout>(R.id.simswap_nida).visibility = android.view.View.GONE
            setCountry()
            setRegion()

            this.view!!.findViewById<EditText>(R.id.simswap_visitor_postalcode).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // The lookup runs whenever the text reaches exactly five characters, including
                    // after deleting back down from six, so it can fire more than once for the
                    // same code.
                    if (s.toString().length == 5) {
                        getPostalDetails(s)
                    }
                }
            })

        } else {
            this.view!!.findViewById<LinearLayout>(R.id.simswap_visitor).visibility = android.view.View.GONE
            this.view!!.findViewById<LinearLayout>(R.id.simswap_nida).visibility = android.view.View.VISIBLE
        }

        // A known ID fills both the passport and NIDA inputs and locks them. The NIDA barcode scan
        // is hidden so the value cannot be replaced.
        if ((this fromServices fetchNIDAIDMSISDN).length > 0) {
            this.view!!.findViewById<EditText>(R.id.simswap_visitor_passport_swap).setText(this fromServices fetchNIDAIDMSISDN)
            this.view!!.findViewById<EditText>(R.id.simswap_visitor_passport_swap).isEnabled = false

            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).setText(this fromServices fetchNIDAIDMSISDN)
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).isEnabled = false
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).alpha = 0.7f
            this.view!!.findViewById<ImageView>(R.id.simswap_barcode_scan_nida).visibility = android.view.View.GONE

        }else{
            this.view!!.findViewById<EditText>(R.id.simswap_visitor_passport_swap).setText("")
            this.view!!.findViewById<EditText>(R.id.simswap_visitor_passport_swap).isEnabled = true

            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).setText("")
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).isEnabled = true
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).alpha = 1f
            this.view!!.findViewById<ImageView>(R.id.simswap_barcode_scan_nida).visibility = android.view.View.VISIBLE
        }

        // Each click marks the tapped option and clears the other, so at most one is selected.
        this.view!!.findViewById<RadioButton>(R.id.simswap_radio1_nida).setOnClickListener {
            this.view!!.findViewById<RadioButton>(R.id.simswap_radio1_nida).isSelected = true
            this.view!!.findViewById<RadioButton>(R.id.simswap_radio2_nida).isSelected = false
        }

        this.view!!.findViewById<RadioButton>(R.id.simswap_radio2_nida).setOnClickListener {
            this.view!!.findViewById<RadioButton>(R.id.simswap_radio2_nida).isSelected = true
            this.view!!.findViewById<RadioButton>(R.id.simswap_radio1_nida).isSelected = false
        }

        // This runs after the ID block above and overrides its NIDA field: if an ID exists but the
        // MSISDN is not registered, the field ends up empty and editable again, while the alpha
        // and scan icon keep the values set above.
        if ((this fromServices fetchNIDAIDMSISDN).length > 0 && this fromServices fetchMSISDNRegistered == true) {
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).setText(this fromServices fetchNIDAIDMSISDN)
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).isEnabled = false
            Is_PRE_Question_Require = "FALSE"
            Is_MSISDN_NIDA_Register = "TRUE"
            this fromServices presentMSISDNRegistered
        } else {
            Is_PRE_Question_Require = "TRUE"
            Is_MSISDN_NIDA_Register = "FALSE"
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).setText("")
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).isEnabled = true
            this fromServices presentMSISDNNotRegistered
        }

        this.view!!.findViewById<Button>(R.id.simswap_agent_verify_scan).setOnClickListener {
            // Clicks are ignored while the fragment has no context. The keyboard is hidden before
            // scanning so it does not cover the capture screen.
            if(context != null) {
                scanInitiated = 1
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)
                scanStart()
            }
        }
        this.view!!.findViewById<ImageView>(R.id.simswap_scan_image).setOnClickListener {
            if(context != null) {
                scanInitiated = 1
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)
                scanStart()
            }
        }
        this.view!!.findViewById<ImageView>(R.id.simswap_barcode_scan_nida).setOnClickListener {
            if(context != null) {
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)

                // forSupportFragment routes the scan result back to this fragment rather than to
                // its activity.
                IntentIntegrator.forSupportFragment(this@SIMSwapFragment).apply {
                    setBeepEnabled(false)
                    setCaptureActivity(CaptureActivityNidaPortrait::class.java)
                    initiateScan()
                }
            }
        }
        this.view!!.findViewById<Button>(R.id.simswap_agent_verify_next).setOnClickListener { callVerify() }
    }

}
