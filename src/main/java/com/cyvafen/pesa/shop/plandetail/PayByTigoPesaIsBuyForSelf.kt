package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Returns the cached item's buy-for-self flag and throws NullPointerException when it is null.
 */
object PayByTigoPesaIsBuyForSelf : (Services)-> Boolean {
    override fun invoke(services: Services): Boolean = services.getcachedBuybundleitem.isBuyforself!!

}
