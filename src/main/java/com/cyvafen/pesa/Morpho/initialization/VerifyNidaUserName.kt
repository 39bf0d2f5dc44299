/*
 * Reads the stored user name from the Services preferences and returns it to the caller.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object VerifyNidaUserName  : Function1<Services, String> {

    override fun invoke(services: Services): String {

        return  services.preferences.retrieveUserName()

    }
}
