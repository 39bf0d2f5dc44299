package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Case-sensitive comparison; any other screen name, including null, yields false.
 */
internal object IsTlOnboardScreen : (Services) -> Boolean {
    override fun invoke(it: Services) = it.getScreenName == "TLOnboard"
}
