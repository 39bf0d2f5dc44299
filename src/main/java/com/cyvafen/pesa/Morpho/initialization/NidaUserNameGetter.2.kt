package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the user name from stored preferences, not from a Services property.
 */
private object NidaUserNameGetter : (Services) -> String {
    /**
     * Retrieves the current user name.
     */
    override fun invoke(mServices: Services): String = mServices.preferences.retrieveUserName()
}
