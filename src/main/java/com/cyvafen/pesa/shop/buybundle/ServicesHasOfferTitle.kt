/*
 * True only when the cached bundle item's offer title is non-null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ServicesHasOfferTitle : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.getcachedBuybundleitem.offertitle != null
}
