/*
 * Returns how many entries the services' country list holds at call time.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CountryListSize : ( Services) -> Int {
    override fun invoke(services: Services) = services.getCountryList.size
}
