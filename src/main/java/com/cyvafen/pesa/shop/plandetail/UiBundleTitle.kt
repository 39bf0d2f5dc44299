package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** Bundle title used when updating the UI data (same source as [RenderBundleTitle]). */
internal object UiBundleTitle : (Services) -> String? {
    /**
     * Same source as RenderBundleTitle; returns null when the offer has no title.
     */
    override operator fun invoke(services: Services): String? = services.getcachedBuybundleitem.title
}
