/*
 * Reads cachedCountryObject from the supplied Services; the declared JSONObject? type lets the
 * result be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONObject

object CachedCountryObjectGetter : (Services) -> JSONObject? {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { cachedCountryObject }
}
