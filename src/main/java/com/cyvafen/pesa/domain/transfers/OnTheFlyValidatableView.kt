package com.cyvafen.pesa.domain.transfers

import io.reactivex.Observable

/**
 * A view that can validate its data on-the-fly
 */
interface OnTheFlyValidatableView<T> {
    /**
     * Emits each amount edit, typed as T, for on-the-fly validation.
     */
    fun amountUpdatedIntentions(): Observable<T>
    fun descriptionUpdatedIntentions(): Observable<String>
}
