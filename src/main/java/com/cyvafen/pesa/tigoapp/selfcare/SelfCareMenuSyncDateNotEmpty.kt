/*
 * Reports whether the stored sync date string for the self-care details has at least one
 * character.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuSyncDateNotEmpty : (Services) -> Boolean {
    override fun invoke(it: Services): Boolean {
        return it.preferences.retrieveSelfcareDetailsSyncDate().isNotEmpty()
    }
}
