/*
 * Reports whether preferences returned a non-null sync date, without checking its length.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuSyncDatePresent : (Services) -> Boolean {
    override fun invoke(it: Services): Boolean {
        return it.preferences.retrieveSelfcareDetailsSyncDate() != null
    }
}
