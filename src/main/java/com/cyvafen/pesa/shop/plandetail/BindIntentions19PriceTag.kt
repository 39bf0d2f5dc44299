package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** bindIntentions helper returning the price tag */
internal object BindIntentions19PriceTag : (Services) -> String? {

    /**
     * Passes the price tag through unchanged, so the result may be null.
     */
    override fun invoke(it: Services) = it.getcachedBuybundleitem.priceTag
}
