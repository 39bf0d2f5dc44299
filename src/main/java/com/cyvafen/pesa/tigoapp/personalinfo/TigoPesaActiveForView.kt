package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

/**
 * Answers if Tigo pesa is active. If yes, returns `true`, otherwise returns `false`.
 */
internal object TigoPesaActiveForView : (Services) -> Boolean {

    /**
     * Same flag as TigoPesaActive; false whenever getisTigoPesa is false.
     */
    override fun invoke(services: Services) = services.getisTigoPesa
}
