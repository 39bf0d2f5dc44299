package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import org.json.JSONObject

class SetCachedRegionObject(private val regionObject: JSONObject) :
    (Services) -> Unit {
    /**
     * Stores the region JSON captured at construction in Services when invoked.
     */
    override fun invoke(services: Services) {
        services.setCachedRegionObject(regionObject)
    }
}
