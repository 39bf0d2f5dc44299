/*
 * Reads the cached bundle item's kinaraOffer value, which may be null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ServicesKinaraOffer : (Services) -> String? {
    override fun invoke(services: Services) = services.getcachedBuybundleitem.kinaraOffer
}
