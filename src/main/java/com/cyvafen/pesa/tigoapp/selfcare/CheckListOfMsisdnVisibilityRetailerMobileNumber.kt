/*
 * Reads the stored MSISDN from Services preferences on each call and returns it unchanged as a
 * String, keeping no state.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias CheckListOfMsisdnVisibilityRetailerMobileNumberFunction = (Services) -> String

object CheckListOfMsisdnVisibilityRetailerMobileNumber
    :CheckListOfMsisdnVisibilityRetailerMobileNumberFunction {
    override fun invoke(p1: Services): String {
        return p1.preferences.retrieveMsisdn()
    }

}
