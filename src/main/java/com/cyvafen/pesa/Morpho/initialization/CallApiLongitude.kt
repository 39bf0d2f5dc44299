/*
 * Returns preferences.retrieveLongitude() from the given Services as a String, not a number.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallApiLongitude : (Services)-> String{
    override fun invoke(it: Services): String = it.preferences.retrieveLongitude()
}
