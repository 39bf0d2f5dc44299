package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

/**
 * Answers if any of Tigo services is active. If yes, returns `true`, otherwise returns `false`.
 */
internal object AnyTigoServiceActive : (Services) -> Boolean {

    override fun invoke(services: Services) = with(services) {
        // True when at least one of the mobile, pesa or device flags is set.
        getisTigoMobile || getisTigoPesa || getisTigoDevice
    }
}
