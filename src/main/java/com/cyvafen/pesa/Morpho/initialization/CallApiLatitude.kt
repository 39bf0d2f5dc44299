/*
 * Returns preferences.retrieveLatitude() from the given Services as a String, not a number.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallApiLatitude : (Services)-> String {
    override fun invoke( it: Services): String = it.preferences.retrieveLatitude()
}
