package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.BuildConfig

/**
 * Answers the personal-information screen's question about the build: whether this is the fused
 * customer app (the TigoApp flavour) rather than the agent app.
 */
class SelfcareConfigManager {

    fun isFusedApp(): Boolean = BuildConfig.FLAVOR == "TigoApp"
}
