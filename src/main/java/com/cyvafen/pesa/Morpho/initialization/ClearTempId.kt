/*
 * Function object that sets the shared temporary ID held by Services to an empty string.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearTempId : Function1<Services, Unit> {
    override fun invoke(services:Services) {
        services.tempID = ""
    }
}
