/*
 * Supplies the transfer screens' shared dependencies for agent transfers. The resources, API
 * service, preferences and parameters go up to TransfersDependencies, and the receiver source is
 * built from the cash-out repository.
 */
package com.cyvafen.pesa.transfers

import android.content.res.Resources

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.cashout.CashOutRepository
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.transfers.contacts.AgentNumberRetriever

class AgentsDependencies(val cashOutRepository: CashOutRepository,
                         resources: Resources,
                         apiService: TigoApi,
                         preferences: UserPreferences,
                         parameters: Parameters) :
        TransfersDependencies(resources, apiService, preferences, parameters) {

    /**
     * This custom getter has no backing field. Each read builds a new AgentNumberRetriever over
     * the same cashOutRepository, so callers should keep the instance they get.
     */
    override val contactRetriever: ReceiverRetriever
        get() = AgentNumberRetriever(cashOutRepository)
}
