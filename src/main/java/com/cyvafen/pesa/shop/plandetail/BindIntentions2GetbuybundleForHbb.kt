package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** bindIntentions helper reading whether the bundle is bought for HBB */
internal object BindIntentions2GetbuybundleForHbb : (Services) -> Boolean {

    /**
     * Reads the property on each call instead of capturing it once.
     */
    override fun invoke(it: Services) = it.getbuybundleforHBB
}
