package com.cyvafen.pesa.domain

import io.reactivex.Observable

/**
 * Each back press emits Unit, because the event carries no data.
 */
interface BackpressSupportingView {

    /**
     * Intention to go back to a previous screen.
     */
    fun backPressIntentions(): Observable<Unit>
}
