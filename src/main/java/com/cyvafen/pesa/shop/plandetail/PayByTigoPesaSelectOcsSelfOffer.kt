package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * Copies de_ocs_self into selectedOfferId on the shared cached buy-bundle item.
 */
object PayByTigoPesaSelectOcsSelfOffer : (Services)-> Unit {
    override fun invoke(services: Services) {
        services.getcachedBuybundleitem.selectedOfferId = services.getcachedBuybundleitem.de_ocs_self
    }

}
