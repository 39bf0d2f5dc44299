/*
 * Returns the MSISDN read from Services preferences on each call, unchanged, as a String; nothing
 * is kept between calls.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias CheckMobileNumberBulkVisibilityRetailerMobileNumberFunction = (Services) -> String


object CheckMobileNumberBulkVisibilityRetailerMobileNumber
    : CheckMobileNumberBulkVisibilityRetailerMobileNumberFunction {
    override fun invoke(p1: Services): String {
        return p1.preferences.retrieveMsisdn()
    }

}
