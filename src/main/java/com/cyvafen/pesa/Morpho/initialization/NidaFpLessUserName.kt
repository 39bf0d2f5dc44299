/*
 * Returns the result of retrieveUserName on the preferences held by Services, called anew on each
 * invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NidaFpLessUserName : Function1<Services, String> {
    override fun invoke(services: Services): String = services.preferences.retrieveUserName()
}
