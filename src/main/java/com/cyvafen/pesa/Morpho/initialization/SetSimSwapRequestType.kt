/*
 * Writes the request type "App" through the preferences of the given Services and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object SetSimSwapRequestType : (Services) -> Unit {

    override fun invoke(servicesProvider: Services) {
       servicesProvider.preferences.saveRequestType("App")
    }
}
