/*
 * Returns the callFromHBB Boolean read from the services' preferences, unchanged.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

private object MoneyTransferFragmentOnViewCreated2: (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrievecallFromHBB()
}
