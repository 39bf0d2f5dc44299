package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** bindIntentions helper joining title, description and validity with '|' */
internal object BindIntentions15DisplayTitle : (Services) -> String {

    /**
     * Throws NullPointerException if title is null. For example, "A", "B" and "C" give "A|B|C".
     */
    override fun invoke(it: Services) = "${it.getcachedBuybundleitem.title!!}|${it.getcachedBuybundleitem.description}|${it.getcachedBuybundleitem.validity}"
}
