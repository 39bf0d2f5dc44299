/*
 * Function object that returns the getRequestLineUpdate value from Services, unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object HandleResultNIDARequestLineUpdateSecond : (Services) -> String {
    override fun invoke(services: Services): String = services.getRequestLineUpdate
}
