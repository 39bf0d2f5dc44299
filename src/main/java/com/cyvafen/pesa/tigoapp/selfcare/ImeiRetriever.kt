/*
 * Reads the stored IMEI string from the app preferences each time it is invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ImeiRetriever: (Services) -> String {
    override fun invoke(commonAndroidDependencies: Services): String =
        commonAndroidDependencies.preferences.retrieveIMEI()
}
