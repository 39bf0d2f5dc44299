/*
 * Returns true only when a cached IPO exists and holds a menu list.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

private object IpoMenuPresentCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.cachedIPO?.listIPOMenu != null
    }
}
