/*
 * Returns the user name from the preferences held by Services, calling retrieveUserName anew on
 * each invocation rather than keeping a copy.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/** From NIDACheckFragment.nidaVevificationFPless. */
@Suppress("PrivatePropertyName")
internal object NidaUserNameGetter : (Services) -> String {
    /**
     * Retrieves the current user name.
     */
    override fun invoke(services: Services): String {

        return services.preferences.retrieveUserName()
    }
}
