/*
 * Returns the user name read from the Services preferences through retrieveUserName.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentNidaVevificationFPlessNidaparamFl1 : Function1<Services, String> {
    override fun invoke(services: Services) =
        services.preferences.retrieveUserName()

}
