/*
 * Returns preferences.retrieveIMEI() from the given Services as a non-null String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallApiImei : (Services)-> String{
    override fun invoke(it: Services): String = it.preferences.retrieveIMEI()
}
