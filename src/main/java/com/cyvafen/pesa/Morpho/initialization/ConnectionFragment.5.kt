package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View
{
    
    // Validates the identity details entered for the current registration mode and
    // opens the fingerprint selection when they are complete.
    private fun scanStart()
    {
        // Does nothing when the fragment has no context, so no dialog or stored value is touched.
        if(context != null)
        {
            // The modes are tested in this order and a null flag counts as not set. Any other
            // state falls through to the plain NIDA path at the end.
            if (fromServices(this@ConnectionFragment) { isVisitorWithMsisdn } == true) {
                val phone = requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.toString()
    
                // The phone number is checked before any visitor field, so an invalid number is
                // the first error shown.
                if (PhoneNumberValidator(fromServices(this@ConnectionFragment) { parameters })
                        .validate(phone).valid!!.not() ) {
                    ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                    return
                }
                val pcode = requireView().findViewById<EditText>(R.id.visitor_postalcode).text.toString()
                       
                    // The passport number must contain a non-whitespace character. Otherwise the
                    // general enter_valid_details message is shown instead of a field-specific
                    // one.
                    if (requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim()
                            .isNotEmpty() && requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isNotBlank()
                    )
                    {
    
                        // Unlike the region, district and ward checks, an empty country value is
                        // not rejected here; only the exact placeholder text is.
                        if ( requireView()!!.findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.isNotEmpty() && requireView()!!.findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString() == "Select a country") {
                           ShowErroDialog(getString(R.string.country_validation), "", "")
                            return
                        }
                        
                        // Each check compares against the literal placeholder text, so the
                        // placeholder in the layout must match these strings exactly.
                        if (requireView()!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.isEmpty() ||  requireView()!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString() == "Select Region") {
                            ShowErroDialog("Please select the Region.", "", "")
                            return
                        }
                        
                        if (requireView()!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.isEmpty() || requireView()!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString() == "Select District") {
                            ShowErroDialog("Please select the District.", "", "")
                            return
                        }
                        
                        if (requireView()!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.isEmpty() || requireView()!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString() == "Select Ward") {
                            ShowErroDialog("Please select the Ward.", "", "")
                            return
                        }
    
                        
                        // Short-circuit order means checkPostalCode only sees codes of at least 5
                        // characters. For example, "1234" is rejected without calling it.
                        if (pcode.isNotEmpty() && pcode.length >= 5 && checkPostalCode(pcode)) {
                            // The ID type and trimmed passport number are stored only after every
                            // visitor check has passed.
                            fromServices(this@ConnectionFragment) { setIDProofType("PASSPORT") }
    
                            fromServices(this@ConnectionFragment){
                                setIDProofNumber(requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim())
                            }
    
                            ShowFingerSelection()
                        } else {
                            ShowErroDialog("Please enter valid postal code", "", "")
                            return
                        }
                    
                    
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_details), "", "")
                }
            
            }
            else if (fromServices(this@ConnectionFragment) { isNidaWithMsisdn } == true) {
            
                val phone = requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.toString()
            
                if (PhoneNumberValidator(fromServices(this@ConnectionFragment) { parameters }).validate(phone).valid!!.not() ) {
                 
                    ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                    
                    return
                }
    
                // The type is set and earlier NIDA details are cleared before the number is
                // checked, so both changes remain even when validation then fails.
                fromServices(this@ConnectionFragment) { setIDProofType("NIDA") }
                fromServices(this@ConnectionFragment) { clearNidaDetails() }
                // The keyboard is hidden before any error dialog can appear.
                val imm = context!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            
                if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length == 0) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else {
                    val nida: String = requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()
    
                    // At least 20 characters are required so that substring(18, 19) stays in
                    // range. Longer input is not rejected here.
                    if (nida.length < 20) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
    
                    //BASIC NIDA VALIDATIONS
                    val yearEntered: Int = nida.substring(0, 4).toInt()
                    // For input "19900115" followed by 10 more characters and then "2", this gives
                    // year 1990, month 1, day 15 and genderValue 2.
                    val monthEntered: Int = nida.substring(4, 6).toInt()
                    val dayEntered: Int = nida.substring(6, 8).toInt()
                    val genderValue: Int = nida.substring(18, 19).toInt()
    
                    // The accepted year range is 1900 to 2019 inclusive.
                    if (yearEntered < 1900 || yearEntered  > 2019) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (monthEntered < 1 || monthEntered  > 12) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    // The day is only checked against 1..31, not against the month, so month 02
                    // with day 31 passes.
                    if (dayEntered < 1 || dayEntered  > 31) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    // The character at index 18 must be 1, 2 or 3.
                    if (genderValue < 1 || genderValue  > 3) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    fromServices(this@ConnectionFragment){
                        // The NIDA number is stored exactly as typed, without the trim applied to
                        // passport numbers.
                        setIDProofNumber(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString())
                    }
                    // A newly entered NIDA number is always recorded as unverified before finger
                    // selection opens.
                    fromServices(this@ConnectionFragment) { setIDProofVerified(false) }
                    ShowFingerSelection()
                }
            }
            else if(fromServices(this@ConnectionFragment) { isVisitor } == true){
                // This follows the same steps as the visitor-with-phone path, but without the
                // phone number check.
                val pcode = requireView().findViewById<EditText>(R.id.visitor_postalcode).text.toString()
               
                    if (requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim()
                            .isNotEmpty() && requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isNotBlank()
                    )
                    {
                        if ( requireView()!!.findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.isNotEmpty() && requireView()!!.findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString() == "Select a country") {
                            ShowErroDialog(getString(R.string.country_validation), "", "")
                            return
                        }
    
                        if (requireView()!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.isEmpty() ||  requireView()!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString() == "Select Region") {
                            ShowErroDialog("Please select the Region.", "", "")
                            return
                        }
    
                        if (requireView()!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.isEmpty() || requireView()!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString() == "Select District") {
                            ShowErroDialog("Please select the District.", "", "")
                            return
                        }
    
                        if (requireView()!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.isEmpty() || requireView()!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString() == "Select Ward") {
                            ShowErroDialog("Please select the Ward.", "", "")
                            return
                        }
                        if (pcode.isNotEmpty() && pcode.length >= 5 && checkPostalCode(pcode)) {
                            fromServices(this@ConnectionFragment) { setIDProofType("PASSPORT") }
                            
                            fromServices(this@ConnectionFragment){
                                setIDProofNumber(requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim())
                            }
    
                            ShowFingerSelection()
                        } else {
                            ShowErroDialog("Please enter valid postal code", "", "")
                            return
                        }
                    
                    
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_details), "", "")
                }
            }
            else {
                // This default path runs when no mode flag is true and has no phone number check.
                fromServices(this@ConnectionFragment) { setIDProofType("NIDA") }
                fromServices(this@ConnectionFragment) { clearNidaDetails() }
                val imm = context!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            
                if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length == 0) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length < 20) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else {
                    val nida: String = requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()
                    
                    if ((nida?.length ?: 0) < 20) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
    
                    //BASIC NIDA VALIDATIONS
                    val yearEntered: Int = nida.substring(0, 4).toInt()
                    val monthEntered: Int = nida.substring(4, 6).toInt()
                    val dayEntered: Int = nida.substring(6, 8).toInt()
                    val genderValue: Int = nida.substring(18, 19).toInt()
    
                    if (yearEntered < 1900 || yearEntered  > 2019) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (monthEntered < 1 || monthEntered  > 12) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (dayEntered < 1 || dayEntered  > 31) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    if (genderValue < 1 || genderValue  > 3) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        return
                    }
                    fromServices(this@ConnectionFragment){
                        setIDProofNumber(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString())
                    }
                    fromServices(this@ConnectionFragment) { setIDProofVerified(false) }
                    ShowFingerSelection()
                }
            }
        }
    }
   
}
