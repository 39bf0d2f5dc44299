/*
 * Returns the cached bundle item's commission text unchanged, which may be null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object RenderCommission : (Services) -> String? {
    override operator fun invoke(services: Services): String? =
        services.getcachedBuybundleitem.commission
}
