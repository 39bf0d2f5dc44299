/*
 * Builds a new BuybundleInteractor from the api and preferences held in Services each time it is
 * invoked.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

object BuyBundleInteractorFactory : (Services) -> BuybundleInteractor {

    override fun invoke(dependencies: Services) =
        BuybundleInteractor(dependencies.api, dependencies.preferences)
}
