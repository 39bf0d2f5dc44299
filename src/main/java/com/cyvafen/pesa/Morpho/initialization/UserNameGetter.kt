package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object UserNameGetter : (Services) -> String {

    /**
     * Returns the user name as stored in preferences.
     */
    override fun invoke(services: Services) = services.preferences.retrieveUserName()

}
