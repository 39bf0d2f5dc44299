/*
 * Contract of the bill-payment screen. It renders BillPayViewState, handles back presses,
 * validates String fields as they change and removes favorite companies. Each user action is
 * exposed as an Observable stream of intentions.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView
import com.cyvafen.pesa.domain.favorites.FavoriteRemoveView
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.OnTheFlyValidatableView
import com.cyvafen.pesa.domain.validation.UnvalidatedField

import io.reactivex.Observable

interface BillPayView :
        ApiAwareRenderingView<BillPayViewState>,
        BackpressSupportingView,
        OnTheFlyValidatableView<String>,
        FavoriteRemoveView<FavoritableCompany> {

    fun searchCompaniesIntentions(): Observable<SearchQueryPhrase>
    fun companySelectionIntentions(): Observable<FavoritableCompany>
    fun makePaymentIntentions(): Observable<IntendedPayment>
    fun confirmPaymentIntentions(): Observable<String>
    /**
     * Emits Unit because a fetch request carries no data.
     */
    fun fetchCompaniesIntentions(): Observable<Unit>
    fun selectCategoryIntentions(): Observable<SelectableCategory>
    fun promptCategorySelectionIntentions(): Observable<Unit>

    fun  referenceNumberUpdatedIntentions(): Observable<String>

    /**
     * Raw values from the payment form, each wrapped as an UnvalidatedField until it is checked.
     */
    data class IntendedPayment(
            val referenceNumber: UnvalidatedField<String>,
            val amount: UnvalidatedField<String>,
            val description: UnvalidatedField<String>,
    )

}
