/*
 * Source of the recipient list, delivered as an observable of lists.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import io.reactivex.Observable

interface ReceiverRetriever {

    fun getContacts(): Observable<List<Recipient>>
}
