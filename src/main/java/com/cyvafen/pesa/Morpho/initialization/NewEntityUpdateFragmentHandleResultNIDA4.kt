/*
 * Saves "Agent" as the request type in the services' preferences; the same write as
 * NewEntitySaveAgentRequestType.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NewEntityUpdateFragmentHandleResultNIDA4 : Function1<Services, Unit> {

    override fun invoke(fromservices: Services) {
        fromservices.preferences.saveRequestType("Agent")
    }
}
