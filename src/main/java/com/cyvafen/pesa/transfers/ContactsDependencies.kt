/*
 * Configures the shared transfer dependencies for picking recipients from the device's contacts.
 * The constructor arguments go to TransfersDependencies, and a content resolver is kept for
 * building the receiver source.
 */
package com.cyvafen.pesa.transfers

import android.content.ContentResolver
import android.content.res.Resources

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.contacts.ReceiverRetriever
import com.cyvafen.pesa.transfers.contacts.ContactRetriever

class ContactsDependencies(private val contentResolver: ContentResolver,
                           resources: Resources,
                           apiService: TigoApi,
                           preferences: UserPreferences,
                           parameters: Parameters) : TransfersDependencies(resources, apiService, preferences, parameters) {

    /**
     * Builds a new ContactRetriever on every read. The plain constructor parameter is not visible
     * inside a getter, so parameters here is the inherited property.
     */
    override val contactRetriever: ReceiverRetriever
        get() = ContactRetriever(contentResolver, parameters)
}
