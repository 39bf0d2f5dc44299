package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

/**
 * The plan detail toolbar title: the header name of the picked offer, as the plan screens show it.
 */
internal object ToolbarTitleAction : (Services) -> String? {
    override fun invoke(services: Services) = services.getcachedBuybundleitem.headerName
}
