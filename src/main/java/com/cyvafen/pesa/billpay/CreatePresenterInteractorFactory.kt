/*
 * Assembles a BillPayInteractor from shared services: the API, preferences and cached parameters
 * come from services, the favorites repository wraps the services database, and the PIN length
 * comes from the creator's fragment.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.BillPayFavoriteItem
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.favorites.FavoritesRepository

internal class CreatePresenterInteractorFactory (val creator: PresenterCreator) : (Services) -> BillPayInteractor {
    override fun invoke(services: Services): BillPayInteractor {
        val api = services.api
        val preferences = services.preferences
        // The PIN length is an integer resource, so it follows the fragment's resource
        // configuration.
        val pinLength = creator.fragment.resources.getInteger(R.integer.pinLength)
        val parameters = services.getCachedParameters
        // Declared as the generic repository interface the interactor expects.
        val favoritesRepo: FavoritesRepository<BillPayFavoriteItem> =
                BillPayFavoriteRepository(services.database)

        return BillPayInteractor(api, preferences, pinLength, favoritesRepo, parameters)
    }
}
