/*
 * Configures the shared transfer dependencies for code payments. The constructor arguments pass
 * straight to TransfersDependencies, and an inline receiver source is swapped in that yields no
 * recipients.
 */
package com.cyvafen.pesa.transfers

import android.content.res.Resources

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

import io.reactivex.Observable

class CodePaymentDependencies(resources: Resources,
                              apiService: TigoApi,
                              preferences: UserPreferences,
                              parameters: Parameters) :
        TransfersDependencies(resources, apiService, preferences, parameters) {

    // Code payments have no contact list to choose from
    override val contactRetriever: ReceiverRetriever
        get() = object : ReceiverRetriever {
            // Each read of the getter creates a new anonymous retriever; it holds no state, so the
            // instances behave the same.
            override fun getContacts(): Observable<List<Recipient>> {
                // The stream completes at once without emitting anything, so subscribers get
                // completion only and never an empty list.
                return Observable.empty<List<Recipient>>()
            }
        }
}
