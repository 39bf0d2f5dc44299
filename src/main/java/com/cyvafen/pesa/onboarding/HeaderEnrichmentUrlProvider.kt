/*
 * Returns the cached header enrichment URL; throws NullPointerException when the cached parameters
 * or the URL are null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object HeaderEnrichmentUrlProvider : (Services) -> String {

    override fun invoke(services: Services) = services.cachedParameters?.headerEnrichmentUrl!!

}
