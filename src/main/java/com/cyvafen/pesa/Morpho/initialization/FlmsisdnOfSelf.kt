/*
 * Returns the getFLMSISDN value of the Services instance it is invoked with;
 * LogAgentOnboardWithPhone uses it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object FlmsisdnOfSelf : (Services) -> String {
    override fun invoke(it: Services) = it.getFLMSISDN
}
