/*
 * True when the cached bundle item's de_ocs_other field holds any non-null value.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object OcsOtherPresent : (Services) -> Boolean {
    override operator fun invoke(services: Services): Boolean =
        services.getcachedBuybundleitem.de_ocs_other != null
}
