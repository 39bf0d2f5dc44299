package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Matches FLOnboard exactly; TLOnboard is tested by IsTlOnboardScreen instead.
 */
internal object IsFlOnboardScreen : (Services) -> Boolean {
    override fun invoke(it: Services) = it.getScreenName == "FLOnboard"
}
