/*
 * Contract for fetching recent transactions authorised by a PIN, delivered as an Observable
 * response.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.api.requests.LastTransResponse

import io.reactivex.Observable

interface LastTransInteractor {
    fun getLastFiveTransactions(pin: String) : Observable<LastTransResponse>
}
