/*
 * True when the whitelist's minorRegistration contains "Visitor"; a null whitelist or
 * minorRegistration makes !! throw.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ParentDetailsVisitorCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
            services.getWhiteListData.whiteList!!.minorRegistration!!.contains("Visitor")
}
