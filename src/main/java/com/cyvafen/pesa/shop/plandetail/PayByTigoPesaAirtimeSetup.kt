package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Later reads of the shared cached item see airtime with OCS pricing.
 */
object PayByTigoPesaAirtimeSetup : (Services)-> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.isairtime = true
        services.getcachedBuybundleitem.priceTag = "OCS_PRICE"
    }

}
