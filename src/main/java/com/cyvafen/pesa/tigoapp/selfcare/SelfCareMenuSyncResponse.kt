/*
 * Creates a new SelfCareInterator from the services' api and preferences each time it is invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuSyncResponse : (Services) -> SelfCareInterator {
    override fun invoke(it: Services): SelfCareInterator {
        return SelfCareInterator(it.api, it.preferences)
    }
}
