package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/** Whether the cached bundle offer is an airtime purchase. */
internal object IsAirtimeBundle : (Services) -> Boolean {
    /**
     * A null isairtime counts as false; a null cached item throws NullPointerException.
     */
    override operator fun invoke(services: Services): Boolean = services.cachedBuybundleitem!!.isairtime == true
}
