/*
 * Sets the SMS PUK on Services to a dash; unlike ResetSmsPin, this object is public.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ResetSmsPuk : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.SMSPUK = "-"
    }
}
