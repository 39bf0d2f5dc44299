/*
 * Unwraps the cached header enrichment agent flag, throwing NullPointerException when it is null
 * instead of defaulting.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object HeaderEnrichmentEnabled : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.getHeaderEnrichmentAgentEnabled()!!;
    }
}
