/*
 * Logs the TigoMobile_Screen event through firebaseConfig with an empty Bundle each time it runs.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.os.Bundle
import com.cyvafen.pesa.Services

internal object TigoMobileScreenLogger : (Services) -> Unit {

    override fun invoke(commonAndroidDependencies: Services) {
        val bundle = Bundle()
        commonAndroidDependencies.firebaseConfig.logEvent("TigoMobile_Screen", bundle)
    }
}
