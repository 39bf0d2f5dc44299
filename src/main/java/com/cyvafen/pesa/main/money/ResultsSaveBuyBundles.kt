/*
 * Converts the offer response with ConvertBundleResponseToEncryptedString and saves the resulting
 * string to preferences through savebuybundles.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.ConvertBundleResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop

class ResultsSaveBuyBundles(
    private val alloffer: AllofferResponseTigoShop
): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savebuybundles(ConvertBundleResponseToEncryptedString(alloffer))
    }

}
