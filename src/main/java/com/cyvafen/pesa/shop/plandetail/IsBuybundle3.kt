/*
 * Reads the cached bundle item's isBuybundle flag; a null value throws NullPointerException.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object IsBuybundle3 : (Services) -> Boolean {
     override fun invoke(services: Services): Boolean = services.getcachedBuybundleitem.isBuybundle!!
}
