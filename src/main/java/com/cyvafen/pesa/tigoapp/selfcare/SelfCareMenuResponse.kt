/*
 * Creates a new SelfCareInterator from the services' api and preferences on each call.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

private object SelfCareMenuResponse : (Services) -> SelfCareInterator {
    override fun invoke(it: Services): SelfCareInterator {
        return SelfCareInterator(it.api, it.preferences)
    }
}
