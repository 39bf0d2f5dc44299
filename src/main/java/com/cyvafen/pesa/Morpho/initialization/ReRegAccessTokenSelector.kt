/*
 * Function object that returns the re-registration access token held by Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ReRegAccessTokenSelector : (Services) -> String {
    override fun invoke(services: Services): String = services.getReRegAccessToken
}
