/*
 * True when isairtime holds any value, even false; throws if cachedBuybundleitem is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object IsAirtimeCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.cachedBuybundleitem!!.isairtime != null
    }
}
