/*
 * Clears the cached IPO menu list, and throws when the cached IPO is null.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

private object ClearIpoMenu : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPO!!.listIPOMenu = null
    }
}
