package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** bindIntentions helper returning the selected offer price as text */
internal object BindIntentions15SelectedOfferPrice : (Services) -> String {

    /**
     * Uses plain toString, so it adds no currency symbol or rounding.
     */
    override fun invoke(it: Services) = it.getcachedBuybundleitem.selectedOfferPrice.toString()
}
