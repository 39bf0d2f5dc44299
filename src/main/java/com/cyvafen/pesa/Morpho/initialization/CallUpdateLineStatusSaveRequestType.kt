/*
 * Saves "Agent" as the request type in preferences, the same call CallBarAPISaveRequestType makes.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallUpdateLineStatusSaveRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {

            services.preferences.saveRequestType("Agent")

    }
}
