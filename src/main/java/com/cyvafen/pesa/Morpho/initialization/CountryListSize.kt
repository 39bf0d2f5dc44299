package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CountryListSize : ( Services) -> Int {
    /**
     * This is the size of the same list that CountryList returns.
     */
    override fun invoke(services: Services) = services.getCountryList.size

}
