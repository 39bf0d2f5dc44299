package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.ArrayList

internal object CountryList : (Services) -> ArrayList<String> {
    /**
     * Returns the list from Services as it is; no copy is made here.
     */
    override fun invoke(services: Services) = services.getCountryList
}
