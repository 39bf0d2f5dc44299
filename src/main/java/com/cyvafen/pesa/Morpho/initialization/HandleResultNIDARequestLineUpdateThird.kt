/*
 * Function object that returns the getRequestLineUpdate value from Services, with the same body as
 * the other two.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HandleResultNIDARequestLineUpdateThird : (Services) -> String {
    override fun invoke(services: Services): String = services.getRequestLineUpdate
}
