package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

/**
 * Answers if Tigo device is active. If yes, returns `true`, otherwise returns `false`.
 */
internal object TigoDeviceActive : (Services) -> Boolean {

    /**
     * Only the device flag counts; mobile and pesa flags are ignored here.
     */
    override fun invoke(services: Services) = services.getisTigoDevice
}
