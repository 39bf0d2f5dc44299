/*
 * Returns the getAppIdealSkipForTigoShop flag read from the given services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object LoginDialogSkipForTigoShop : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getAppIdealSkipForTigoShop
}
