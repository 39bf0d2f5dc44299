/*
 * Reads the stored user name from preferences whenever it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallBarApiAgentName : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveUserName()
}
