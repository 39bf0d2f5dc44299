package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONArray

/**
 * Same "All_Region" lookup as the other region readers; throws if absent.
 */
object PostalCodeRegions : (Services) -> JSONArray {

    override fun invoke(servicesProvider: Services) =
        with(servicesProvider) { getAllRegionObject.getJSONArray("All_Region") }
}
