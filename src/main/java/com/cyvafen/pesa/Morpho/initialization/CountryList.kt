/*
 * Returns the country list exposed by the given Services, passing it through unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.ArrayList

internal object CountryList : ( Services) -> java.util.ArrayList<String> {
    override fun invoke(services: Services) = services.getCountryList
}
