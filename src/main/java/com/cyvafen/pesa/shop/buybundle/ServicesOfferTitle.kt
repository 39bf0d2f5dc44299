/*
 * Reads the cached bundle item's offer title, which may be null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ServicesOfferTitle : (Services) -> String? {
    override fun invoke(services: Services) = services.getcachedBuybundleitem.offertitle
}
