/*
 * Declares a scratch card purchase that emits a ScratchcardResponse through an RxJava Observable.
 * The card number defaults to null.
 */
package com.cyvafen.pesa.tigoapp.scratchcard

import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse

import io.reactivex.Observable

interface ScratchCardInteractor {
    fun purchaseByScratchCard(cardNo: String? = null, contactNumber: String?): Observable<ScratchcardResponse>
}
