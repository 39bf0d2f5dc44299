package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.preferences.UserPreferences

/**
 * Builds the [PaybyTigoPesaInteractor] from the API and preferences in
 * [Services] and the context of the factory's fragment.
 */
internal class PaybyTigoPesaInteractorFactory(private val factory: TiledPresenterFactory) : (Services) -> PaybyTigoPesaInteractor {
    /**
     * A new interactor is built on each call; fragment.context is passed as is and may be null if
     * the fragment is detached.
     */
    override operator fun invoke(services: Services): PaybyTigoPesaInteractor {
        val api: TigoApi = services.api
        val preferences: UserPreferences = services.preferences
        return PaybyTigoPesaInteractor(api, preferences, factory.fragment.requireContext())
    }
}
