/*
 * Returns the SIM operator string held in the preferences when invoked.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SimOperator : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveSIMOperator()
}
