/*
 * True only when the user type stored in preferences equals "TL" exactly, with case counted.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsTlUserType : (Services) -> Boolean {
    override fun invoke(it: Services) = it.preferences.retrieveUserType() == "TL"
}
