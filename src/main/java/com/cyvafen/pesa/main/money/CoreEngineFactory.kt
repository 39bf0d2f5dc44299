package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

/**
 * The registration engine's state the device-info steps set and clear: whether a registration is
 * going on, and the prints and NIDA answer the last capture left in [services].
 */
class CoreEngineFactory(private val services: Services) {

    var onGoingRegistration: Boolean = false
        private set

    fun setOnGoingRegistration(value: Boolean) {
        onGoingRegistration = value
    }

    /** Drops the captured print image. */
    fun DeletePrintShare() {
        services.cachedFingerPrintImage = ""
    }

    /** Drops the parent's finger image. */
    fun DeleteIPSFinger() {
        services.cachedParentFingerImage = ""
    }

    /** Drops the held NIDA answer. */
    fun DeleteIPSNIDA() {
        services.NIDAResponse = null
    }

    /** Drops the selected finger. */
    fun DeleteMFSFinger() {
        services.cachedSelectedFinger = ""
    }
}
