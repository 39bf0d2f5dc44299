/*
 * True only when the Services screen name equals "TLOnboard" exactly, with case counted.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsTlOnboardScreenAfterCreate : (Services) -> Boolean {
    override fun invoke(it: Services) = it.getScreenName == "TLOnboard"
}
