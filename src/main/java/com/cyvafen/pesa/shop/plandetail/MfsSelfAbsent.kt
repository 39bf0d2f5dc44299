/*
 * True only when the cached bundle item's de_mfs_self field is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object MfsSelfAbsent : (Services) -> Boolean {
    override operator fun invoke(services: Services): Boolean =
        services.getcachedBuybundleitem.de_mfs_self == null
}
