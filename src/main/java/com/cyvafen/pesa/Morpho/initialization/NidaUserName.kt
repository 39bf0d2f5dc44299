package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads the stored user name from preferences on every call.
 */
object NidaUserName : (Services) -> String by {
    it.preferences.retrieveUserName()
}
