package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

/**
 * Answers if any of Tigo services is active. If yes, returns `true`, otherwise returns `false`.
 */
internal object AnyTigoServiceActiveForView : (Services) -> Boolean {

    override fun invoke(services: Services) = with(services) {
        // Same check as AnyTigoServiceActive; false only when all three flags are false.
        getisTigoMobile || getisTigoPesa || getisTigoDevice
    }
}
