/*
 * Declares the contract of a bank-transfer screen, which renders BankTransferViewState and exposes
 * each user action as an RxJava Observable: Unit for bare signals and a typed value where the
 * action carries data.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView
import com.cyvafen.pesa.domain.favorites.FavoriteRemoveView
import com.cyvafen.pesa.domain.transfers.OnTheFlyValidatableView
import com.cyvafen.pesa.domain.validation.ValidatableField

import io.reactivex.Observable

/**
 * Besides its own streams, the view inherits back-press handling, on-the-fly validation of String
 * input and removal of FavoritableBank favorites.
 */
interface BankTransferView : ApiAwareRenderingView<BankTransferViewState>,
        BackpressSupportingView,
        OnTheFlyValidatableView<String>,
        FavoriteRemoveView<FavoritableBank> {

    fun chooseBanksFromListIntentions(): Observable<Unit>

    fun showOnlyFavoritesIntentions(): Observable<Boolean>

    fun bankSelectionIntentions(): Observable<FavoritableBank>

    fun bankUpdateIntentions(): Observable<FavoritableBank>

    fun accountNumberUpdatedIntentions(): Observable<String>

    fun makeTransferIntentions(): Observable<IntendedTransfer>

    fun confirmTransferIntentions(): Observable<String>

    fun cancelConfirmationIntentions(): Observable<Unit>

    /**
     * Holds the four transfer inputs, each wrapped in ValidatableField; the amount stays a String
     * rather than a number.
     */
    data class IntendedTransfer(
            val submittedAmount: ValidatableField<String>,
            val accountNumber: ValidatableField<String>,
            val description: ValidatableField<String>,
            val selectedBank: ValidatableField<FavoritableBank>
    )
}
