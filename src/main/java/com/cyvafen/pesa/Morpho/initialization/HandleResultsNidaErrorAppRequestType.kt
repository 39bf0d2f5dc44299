/*
 * Singleton function over Services; each call saves "App" as the request type in preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object HandleResultsNidaErrorAppRequestType: ((Services) -> Unit) {
    override fun invoke(it: Services) {
        it.preferences.saveRequestType("App")
    }
}
