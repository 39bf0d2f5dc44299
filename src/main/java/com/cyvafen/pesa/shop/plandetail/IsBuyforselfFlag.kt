/*
 * Reads the cached item's isBuyforself flag; a null flag throws NullPointerException.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object IsBuyforselfFlag : (Services) -> Boolean {
    override operator fun invoke(services: Services): Boolean = services.getcachedBuybundleitem.isBuyforself!!
}
