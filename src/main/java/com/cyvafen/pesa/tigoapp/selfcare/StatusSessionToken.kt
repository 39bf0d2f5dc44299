/*
 * Reads the stored token from the Services preferences through retrieveToken whenever the function
 * is called.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object StatusSessionToken : (Services) -> String {
    override fun invoke(commonAndroidDependencies: Services): String =
        commonAndroidDependencies.preferences.retrieveToken()
}
