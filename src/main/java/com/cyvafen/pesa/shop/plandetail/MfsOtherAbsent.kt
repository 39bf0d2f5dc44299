/*
 * True only when the cached bundle item's de_mfs_other field is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object MfsOtherAbsent : (Services) -> Boolean {
    override operator fun invoke(services: Services): Boolean =
        services.getcachedBuybundleitem.de_mfs_other == null
}
