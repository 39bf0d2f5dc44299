package com.cyvafen.pesa

internal object CachedCountDownTimeFirst : (Services) -> String? {
    /**
     * Throws NullPointerException if agentAppConfigs or nidaVerificationCounter is null.
     * counterTime itself may be null.
     */
    override fun invoke(services: Services): String? = services.getCachedParameters.agentAppConfigs!!.nidaVerificationCounter!!.counterTime
}
