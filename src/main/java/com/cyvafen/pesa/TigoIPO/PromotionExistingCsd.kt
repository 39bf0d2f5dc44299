/*
 * Returns the stored retrievecallFromExistingCSD preference unchanged, as a Services-to-Boolean
 * function.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object PromotionExistingCsd : (Services) -> Boolean
{
    override fun invoke(services: Services): Boolean
    {
        return services.preferences.retrievecallFromExistingCSD()
    }
}
