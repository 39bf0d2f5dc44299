/*
 * Keeps a country JSONObject from construction and passes it to Services.setCachedCountryObject
 * when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONObject

class SetCachedCountryObject(private val countryObject: JSONObject) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedCountryObject(countryObject)
    }
}
