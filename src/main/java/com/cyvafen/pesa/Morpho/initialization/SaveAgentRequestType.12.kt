package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Function object over Services that stores "Agent" as the request type.
 */
object SaveAgentRequestType : (Services) -> Unit {

    override fun invoke(p1: Services) {
        p1.preferences.saveRequestType("Agent")
    }

}
