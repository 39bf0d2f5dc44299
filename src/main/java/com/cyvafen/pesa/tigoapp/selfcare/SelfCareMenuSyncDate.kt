/*
 * Returns the stored sync date of the self-care details from preferences, without parsing it.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuSyncDate : (Services) -> String {
    override fun invoke(it: Services): String {
        return it.preferences.retrieveSelfcareDetailsSyncDate()
    }
}
