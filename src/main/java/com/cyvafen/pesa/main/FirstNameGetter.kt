/*
 * Returns the first name held in the service's preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object FirstNameGetter: (Services) -> String {
    override fun invoke(servics: Services): String = servics.preferences.retrieveFirstName()
}
