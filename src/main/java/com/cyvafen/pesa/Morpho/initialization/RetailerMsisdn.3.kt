package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

/**
 * The MSISDN is read from preferences again on every call.
 */
internal object RetailerMsisdn : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
