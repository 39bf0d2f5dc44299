/*
 * Returns the getFLMSISDN value of the Services instance it is invoked with.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object FlmsisdnOfAgent : (Services) -> String {
    override fun invoke(it: Services) = it.getFLMSISDN
}
