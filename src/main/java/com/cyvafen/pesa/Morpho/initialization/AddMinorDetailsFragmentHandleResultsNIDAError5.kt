/*
 * Does the same as the Error4 handler: invoking it saves request type "App" through the Services
 * preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentHandleResultsNIDAError5 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }

}
