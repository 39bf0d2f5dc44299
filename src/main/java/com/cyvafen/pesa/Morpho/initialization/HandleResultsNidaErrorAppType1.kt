/*
 * Records "App" as the stored request type in preferences each time this function object is
 * applied.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import kotlin.Unit

class HandleResultsNidaErrorAppType1 : (Services) -> Unit {
    override fun invoke(objects: Services) {
        objects.preferences.saveRequestType("App")
    }
}
