/*
 * Returns the Boolean from the services' preferences top-up shop getter, unchanged.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

private object MoneyTransferFragmentOnViewCreated53: (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrievecallFromTopUpTigoShop()
}
