/*
 * Holds the country object given at construction and writes it into the supplied Services'
 * cachedCountryObject when invoked; a null argument stores null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONObject

class CachedCountryObjectSetter(
    private val countryObject: JSONObject?
) : (Services) -> Unit {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { cachedCountryObject = countryObject }
}
