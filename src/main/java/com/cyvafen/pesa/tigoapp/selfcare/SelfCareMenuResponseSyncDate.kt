/*
 * Records the current time in preferences as the date of the last self-care details sync.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object SelfCareMenuResponseSyncDate : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveSelfcareDetailsSyncDate(getCurrentTime())
    }

}
