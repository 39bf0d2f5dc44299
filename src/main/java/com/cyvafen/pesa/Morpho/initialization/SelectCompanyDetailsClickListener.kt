/*
 * Checks the company and representative picked on a BulkUploadFragment and, on a match, opens the
 * officer-details screen. Both spinner labels must be non-empty and not their placeholder text, or
 * an error dialog is shown. It then finds the company entry in respData and the officer whose full
 * name matches the representative, ignoring case, stores that officer's data in Services and
 * navigates.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices

class SelectCompanyDetailsClickListener(internal val fragment: BulkUploadFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        // The company is checked first, so one click reports at most one error.
        if (fragment.view!!.findViewById<TextView>(R.id.companySpinnerValue).text.isEmpty()
                || fragment.view!!.findViewById<TextView>(R.id.companySpinnerValue).text.toString() == "Select Company") {
            fragment.ShowErroDialog("Please select the Company.")
            return
        }
        if (fragment.view!!.findViewById<TextView>(R.id.representativeSpinnerValue).text.isEmpty()
                || fragment.view!!.findViewById<TextView>(R.id.representativeSpinnerValue).text.toString() == "Select Representative") {
            fragment.ShowErroDialog("Please select the Representative.")
            return
        }

        // Throws if respData is null. The first matching officer ends the search in every loop.
        for (respData in fragment.respData!!){
            // Only the first entityDetails name is compared, and a null list or name throws.
            if(respData.entityDetails!![0].entityName!!.equals(fragment.view!!.findViewById<TextView>(R.id.companySpinnerValue).text.toString(),true)){
                for(details in respData.entityOfficerDetails!!){
                    // Example: Ann with no middle name and Oyo gives "Ann Oyo"; with middle name B
                    // it gives "Ann B Oyo".
                    val name = if(details.officerMiddleName.isNullOrEmpty()) {
                            "${details.officerFirstName} ${details.officerLastName}"
                        } else {
                            "${details.officerFirstName} ${details.officerMiddleName} ${details.officerLastName}"
                        }
                    if(name.equals(fragment.view!!.findViewById<TextView>(R.id.representativeSpinnerValue).text.toString(), true)){
                        fromServices(fragment) {
                            companyName = fragment.view!!.findViewById<TextView>(R.id.companySpinnerValue).text.toString()
                        }
                        // A null officerType leaves that Services field unassigned by this click.
                        details.officerType?.let {
                            fromServices(fragment) {
                                officerType = details.officerType.toString()
                            }
                        }
                        // A null ID is stored as the string "null".
                        var idNumber = details.officerIdNumber
                        fromServices(fragment){
                            gettedOfficerIdNumber = idNumber.toString()
                        }
                        fromServices(fragment){
                            officerDetails = details
                        }
                        // Navigation happens only after all the Services fields above are set.
                        fragment.navigateToScreen(BulkUploadFragment.SCREEN.OFFICER_DETAILS.number)
                        return
                    }
                }
            }
        }

    }
}
