/*
 * Saves "App" as the request type in the services' preferences; the same write as
 * NewEntitySaveAppRequestType.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NewEntityUpdateFragmentHandleResultsNIDADataError1 : Function1<Services, Unit> {

    override fun invoke(fromservices: Services) {
        fromservices.preferences.saveRequestType("App")
    }
}
