/*
 * Writes the fixed request type "Agent" into svc.preferences and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object GetMsisdnCheckSetAgentRequestType : (Services) -> Unit {
    override fun invoke(svc: Services) {
        svc.preferences.saveRequestType("Agent")
    }
}
