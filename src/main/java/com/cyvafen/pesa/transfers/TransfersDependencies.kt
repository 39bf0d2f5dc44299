/*
 * Base for the transfer dependencies, which subclasses complete. It keeps the given preferences
 * and parameters and wraps the raw API in a UserInteractiveApiService that uses those same
 * preferences.
 */
package com.cyvafen.pesa.transfers

import android.content.res.Resources
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.TransferDependencies

abstract class TransfersDependencies(resources: Resources, apiService: TigoApi,
                                     override val preferences: UserPreferences,
                                     override val parameters: Parameters) : TransferDependencies {

    override val api = UserInteractiveApiService(apiService, preferences)

    /**
     * The PIN length is read once, from the resources passed in at construction.
     */
    override val pinLength = resources.getInteger(R.integer.pinLength)
}
