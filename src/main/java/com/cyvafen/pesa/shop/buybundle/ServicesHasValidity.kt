/*
 * True only when the cached bundle item's validity is non-null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ServicesHasValidity : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.getcachedBuybundleitem.validity != null
}
