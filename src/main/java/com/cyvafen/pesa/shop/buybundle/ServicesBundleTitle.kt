/*
 * Reads the title of the cached bundle item, which may be null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ServicesBundleTitle : (Services) -> String? {
    override fun invoke(services: Services) = services.getcachedBuybundleitem.title
}
