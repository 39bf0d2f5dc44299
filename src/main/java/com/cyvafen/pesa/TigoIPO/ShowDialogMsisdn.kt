/*
 * Returns the MSISDN saved in preferences, as a function from Services to String.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ShowDialogMsisdn : (Services) -> String
{
    override fun invoke(services: Services): String
    {
        return services.preferences.retrieveMsisdn()
    }
}
