/*
 * When invoked with services, saves "Agent" as the request type in preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallBarAPISaveRequestType : (Services) -> Unit {
    override fun invoke(services: Services) {
            services.preferences.saveRequestType("Agent")
    }
}
