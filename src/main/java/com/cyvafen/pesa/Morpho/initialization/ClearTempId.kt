package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearTempId : Function1<Services, Unit> {

    override fun invoke(services: Services) {

        // Resets to an empty string rather than null.
        services.tempID = ""
    }
}
