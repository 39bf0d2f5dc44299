/*
 * Returns the network operator string held in the preferences when invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object NetworkOperator : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveNetworkOperator()
}
