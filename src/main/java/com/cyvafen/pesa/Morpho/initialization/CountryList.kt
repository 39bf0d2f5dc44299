package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Exposes the country list from Services as a function.
 */
internal object CountryList : ( Services) -> java.util.ArrayList<String> {
    override fun invoke(services: Services) = services.getCountryList

}
