/*
 * Saves the request type "App" through the Services preferences when invoked, and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentHandleResultsNIDAError4 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}
