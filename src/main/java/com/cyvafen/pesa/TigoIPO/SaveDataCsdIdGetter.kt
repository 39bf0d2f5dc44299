/*
 * Supplies the CSDID value retrieved from the Services' stored preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object SaveDataCsdIdGetter : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveCSDID()
}
