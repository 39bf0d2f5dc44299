package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

/**
 * Answers if Tigo pesa is active. If yes, returns `true`, otherwise returns `false`.
 */
internal object TigoPesaActive : (Services) -> Boolean {

    /**
     * Only the pesa flag counts; mobile and device flags do not affect the answer.
     */
    override fun invoke(services: Services) = services.getisTigoPesa
}
