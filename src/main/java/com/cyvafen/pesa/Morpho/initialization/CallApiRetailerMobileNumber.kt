/*
 * Returns preferences.retrieveMsisdn() from the given Services as a non-null String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallApiRetailerMobileNumber : (Services)-> String{
    override fun invoke(it: Services): String = it.preferences.retrieveMsisdn()
}
