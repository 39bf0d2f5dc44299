/*
 * Returns the retrievecallFromNewCSD preference value unchanged, as a function from Services to
 * Boolean.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ErroDialogNewCsd : (Services) -> Boolean
{
    override fun invoke(services: Services): Boolean
    {
        return services.preferences.retrievecallFromNewCSD()
    }
}
