package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** bindIntentions helper reading whether the call came from HBB */
internal object BindIntentions1CallFromHbb : (Services) -> Boolean {

    /**
     * Reads the stored preference on every call, so later changes are picked up.
     */
    override fun invoke(it: Services) = it.preferences.retrievecallFromHBB()
}
