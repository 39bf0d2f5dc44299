/*
 * Joins the cached bundle item's title, description and validity with pipes; a null title throws
 * NullPointerException.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BundleLabel45 : (Services) -> String {
    override fun invoke(services: Services) = services.getcachedBuybundleitem.title!! + "|" +
            services.getcachedBuybundleitem.description + "|" +
            services.getcachedBuybundleitem.validity
}
