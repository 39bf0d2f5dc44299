/*
 * Returns getBuybundle.ismyOffer as a plain Boolean, and falls back to false whenever offers or
 * ismyOffer is null.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object HasMyOffer : (Services) -> Boolean {
    override fun invoke(service: Services): Boolean {
        if (service.getBuybundle.offers != null && service.getBuybundle.ismyOffer != null) {
            return service.getBuybundle.ismyOffer!!
        }
        return false
    }

}
