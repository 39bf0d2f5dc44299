package com.cyvafen.pesa.Morpho.initialization

import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import io.reactivex.android.schedulers.AndroidSchedulers

// Sets up the parent and minor detail views, their click and text listeners,
// and the parent NIDA lookup.
class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    /**
     * This stays "M" until a gender button is clicked.
     */
    private var selectedGender: String = "M"

    private var isNIDA: Boolean = false
    private var isVisitor: Boolean = false
    private var isDiplomat: Boolean = false
    private var minorRelationshipBase64 = ""

    private var minorportraitBase64 = ""
    private var minorPassportBase64 = ""


    private fun diplomatDetails() {
        //Minor Customer details
        requireView().findViewById<ImageView>(R.id.minor_diplomatDOBIcon).setOnClickListener {
            datePickerDialog(text = requireView().findViewById<EditText>(R.id.minor_diplomatCustomerDOB))
        }

        // The mask is attached only while the field does not already hold a full 10-character
        // date, so a prefilled date is left untouched.
        if (requireView().findViewById<EditText>(R.id.minor_diplomatCustomerDOB).getText().length != 10) {
            DateInputMask(requireView().findViewById<EditText>(R.id.minor_diplomatCustomerDOB)).listen()
        }

        requireView().findViewById<RadioButton>(R.id.minor_genderMale)
            .setOnClickListener {
                selectedGender = "M"
                // Both buttons are updated so that exactly one is selected and it matches
                // selectedGender.
                requireView().findViewById<RadioButton>(R.id.minor_genderMale).isSelected = true
                requireView().findViewById<RadioButton>(R.id.minor_genderFemale).isSelected = false
            }

        requireView().findViewById<RadioButton>(R.id.minor_genderFemale)
            .setOnClickListener {
                selectedGender = "F"
                requireView().findViewById<RadioButton>(R.id.minor_genderMale).isSelected = false
                requireView().findViewById<RadioButton>(R.id.minor_genderFemale).isSelected = true
            }
    }

    private fun parentMSISDNDetails() {
        setSIMReason()

    }

    fun parentDetails() {
        // isNIDA is checked first, so it wins if isVisitor is also set. When neither is set, the
        // visitor layout keeps its current visibility.
        when {
            isNIDA -> requireView().findViewById<LinearLayout>(R.id.layout_visitor).visibility =
                View.GONE
            isVisitor -> {
                requireView().findViewById<LinearLayout>(R.id.layout_visitor).visibility =
                    View.VISIBLE
                requireView().findViewById<EditText>(R.id.minor_visitor_passport)
                    .setText(fromServices { passportNumber })
                requireView().findViewById<EditText>(R.id.minor_visitor_passport).setEnabled(false)
                setCountry()
                setParentRegion()
                setRelation()
                // addTextChangedListener adds a watcher without removing earlier ones, so each
                // call to parentDetails adds another lookup trigger.
                requireView().findViewById<EditText>(R.id.minorParentPostalcode)
                    .addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                            // The lookup runs only when the code is exactly 5 characters. Here it
                            // passes 3, where the minor postal code passes 1.
                            if (s.toString().length == 5) {
                                getPostalDetails(s, 3)
                            }
                        }

                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                    })
            }
        }

        // This copies the input once. Later edits to parent_msisdn_input are not reflected here.
        requireView().findViewById<EditText>(R.id.parent_msisdn)
            .setText(requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString())

        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener {
            scanStart()
        }
        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener {
            scanStart()
        }

        // A non-empty capture hides the prompt text. An empty capture leaves the prompt as it is.
        if (minorRelationshipBase64.length > 0)
            requireView().findViewById<TextView>(R.id.parentDocumentText).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.parentDocumentIcon).setOnClickListener {
            fromMainActivity { captureParentDocument() }
        }

    }


    fun minorDetails() {

        if (minorportraitBase64.length > 0)
            requireView().findViewById<TextView>(R.id.minorPortraitText).visibility = View.GONE

        if (minorPassportBase64.length > 0)
            requireView().findViewById<TextView>(R.id.uploadPassportText).visibility = View.GONE


        // This only shows the passport layout and never hides it, so a visibility set earlier
        // stays in place.
        if (isVisitor || isDiplomat) {
            requireView().findViewById<ConstraintLayout>(R.id.minorPassportLayout).visibility =
                View.VISIBLE
        }

        setRegion()

        // Each call to minorDetails adds another watcher, so repeated calls repeat the postal
        // lookup.
        requireView().findViewById<EditText>(R.id.minorPostalCode)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // The lookup runs only when the code is exactly 5 characters, and it passes 1
                    // here.
                    if (s.toString().length == 5) {
                        getPostalDetails(s, 1)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

            })

        //Minor Customer details
        requireView().findViewById<ImageView>(R.id.minorDOBIcon).setOnClickListener {
            datePickerDialog(text = requireView().findViewById<EditText>(R.id.minorCustomerDOB))
        }

        // The mask is attached only while the field does not already hold a full 10-character
        // date, so a prefilled date is left untouched.
        if (requireView().findViewById<EditText>(R.id.minorCustomerDOB).getText().length != 10) {
            DateInputMask(requireView().findViewById<EditText>(R.id.minorCustomerDOB)).listen()
        }

        requireView().findViewById<ImageView>(R.id.minorPortraitPhotoIcon).setOnClickListener {
            fromMainActivity { captureMinorPortrait() }
        }

        requireView().findViewById<ImageView>(R.id.minorPassportFrontIcon).setOnClickListener {
            fromMainActivity { captureMinorPassportFront() }
        }
    }

    private fun getParentDetails() {
        requireView().findViewById<View>(R.id.minor_nidaverify).visibility = View.VISIBLE

        // Progress is shown before the request is built and sent.
        fromServices { showProgress() }


        var parameters = SIMNidaCheckParameters(
            getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString()),
            true
        )

        Log.e("Paramters", parameters.toString())

        // Results are observed on the main thread because both handlers may update views.
        fromServices { fingerPrintInterator }
            .SIMNidaCheck(parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleResultParentDetails, ::handleParentDetailsError)
    }

}
