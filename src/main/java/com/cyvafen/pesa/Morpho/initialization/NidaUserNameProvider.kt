/*
 * Returns the user name stored in the Services preferences each time it is invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object NidaUserNameProvider : Function1<Services, String> {
    override fun invoke(services: Services) = services.preferences.retrieveUserName()
}
