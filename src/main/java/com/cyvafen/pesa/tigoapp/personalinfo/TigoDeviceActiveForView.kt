package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

/**
 * Answers if Tigo device is active. If yes, returns `true`, otherwise returns `false`.
 */
internal object TigoDeviceActiveForView : (Services) -> Boolean {

    /**
     * Same flag as TigoDeviceActive, read straight from the passed services.
     */
    override fun invoke(services: Services) = services.getisTigoDevice
}
