package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters

/**
 * Builds log text embedding the KYC info parameters' string form, produced only when invoked as a
 * () -> String.
 */
private class SetIpoKycLog(private val parameters: SetKYCInfoParameters): (() -> String) {
    override fun invoke(): String {
        return "SetDeviceInfo request about to be executed ('$parameters')"
    }
}
