/*
 * Offers as cash-out receivers up to ten agent numbers that the cash-out repository returns as
 * most often used. Each becomes a Recipient with an empty name, and the repository is read on the
 * io scheduler when subscribed.
 */
package com.cyvafen.pesa.transfers.contacts

import com.cyvafen.pesa.domain.transfers.cashout.CashOutRepository
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AgentNumberRetriever(private val cashOutRepository: CashOutRepository) : ReceiverRetriever {

    override fun getContacts(): Observable<List<Recipient>> = retrieveAgents()

    private fun retrieveAgents() = Observable.fromCallable {
        cashOutRepository.getMostOftenUsedMsisdns(10)
    }
                    .map {
                        // Agent entries carry only the number, never a name.
                        it.map { Recipient(fullName = "", number = it) }
                    }
                    .subscribeOn(Schedulers.io())
                    .doOnError { Recipient(fullName = "", number = "") }
}
