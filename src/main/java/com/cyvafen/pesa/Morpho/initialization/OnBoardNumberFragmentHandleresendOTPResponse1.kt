/*
 * Saves "App" as the request type in preferences whenever it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object OnBoardNumberFragmentHandleresendOTPResponse1 : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveRequestType("App")
    }
}
