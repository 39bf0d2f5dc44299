/*
 * Callable object that writes the request type "App" to the shared preferences whenever invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultsNidaErrorAppRequestType2: ((Services) -> Unit) {
    override fun invoke(it: Services) {
        it.preferences.saveRequestType("App")
    }
}
