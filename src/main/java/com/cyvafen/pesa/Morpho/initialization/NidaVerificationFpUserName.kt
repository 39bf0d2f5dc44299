/*
 * Supplies the user name read back from the stored preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

class NidaVerificationFpUserName : (Services) -> String {
    override fun invoke(objects: Services) = objects.preferences.retrieveUserName()
}
