package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** bindIntentions helper reading whether the cached item is a bundle purchase */
internal object BindIntentions12IsBuybundle : (Services) -> Boolean {

    /**
     * Throws NullPointerException when isBuybundle is null, so it must be set first.
     */
    override fun invoke(it: Services) = it.getcachedBuybundleitem.isBuybundle!!
}
