/*
 * Reads the cached item's isBuybundle flag; a null flag throws NullPointerException.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object IsBuybundleFlag : (Services) -> Boolean {
    override operator fun invoke(services: Services): Boolean = services.getcachedBuybundleitem.isBuybundle!!
}
