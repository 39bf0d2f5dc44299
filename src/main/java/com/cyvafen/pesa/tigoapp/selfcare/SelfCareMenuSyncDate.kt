package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuSyncDate : (Services) -> String {
    override fun invoke(it: Services): String {
        // Returns the stored date string as is, with no parsing or format check.
        val ret = it.preferences.retrieveSelfcareDetailsSyncDate()
        return ret
    }
}
