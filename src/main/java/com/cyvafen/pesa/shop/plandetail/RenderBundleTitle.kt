package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** Bundle title from the cached BundleOfferData (may be null). */
internal object RenderBundleTitle : (Services) -> String? {
    /**
     * Returns null when the offer has no title, so callers must handle that.
     */
    override operator fun invoke(services: Services): String? =
        services.getcachedBuybundleitem.title
}
