/*
 * Bundles what transfer code depends on: the interactive API service, a receiver retriever, user
 * preferences, API parameters and the PIN length, all exposed as read-only properties.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever

interface TransferDependencies {

    val api: UserInteractiveApiService

    val contactRetriever: ReceiverRetriever

    val preferences: UserPreferences

    val parameters: Parameters

    val pinLength: Int

}
