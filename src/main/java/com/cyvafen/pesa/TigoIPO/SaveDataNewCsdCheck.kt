/*
 * Returns the Boolean flag read by retrievecallFromNewCSD from the Services' preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object SaveDataNewCsdCheck : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrievecallFromNewCSD()
}
