/*
 * Records "Agent" as the request type in the preferences of the services passed in.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NewEntitySaveAgentRequestType : Function1<Services, Unit> {

    override fun invoke(fromservices: Services) {
        fromservices.preferences.saveRequestType("Agent")
    }
}
