/*
 * Returns the header name of the cached buy-bundle item, or null when it has none.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object ResumeHeaderName : Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        return services
            .getcachedBuybundleitem
            .headerName
    }
}
