package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** bindIntentions helper returning the selected offer id as text */
internal object BindIntentions15SelectedOfferId : (Services) -> String {

    /**
     * Reads the id from the cached item on each call and turns it into text.
     */
    override fun invoke(it: Services) = it.getcachedBuybundleitem.selectedOfferId.toString()
}
