/*
 * Returns the cached bundle item's de_mfs_other value converted to a string with toString.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object OtherDeMfsText40 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getcachedBuybundleitem.de_mfs_other.toString()
    }
}
