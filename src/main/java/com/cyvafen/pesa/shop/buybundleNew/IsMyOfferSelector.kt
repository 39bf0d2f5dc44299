/*
 * Returns the myOffer flag; because of the !!, a null flag throws NullPointerException.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

object IsMyOfferSelector : (Services) -> Boolean {
    override fun invoke(dependencies: Services) = dependencies.getBuybundle.ismyOffer!!
}
