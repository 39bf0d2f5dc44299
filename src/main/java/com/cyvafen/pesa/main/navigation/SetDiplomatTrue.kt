/*
 * Sets diplomat to true, the same effect as NavigatorGoTo2_36; NavigatorGoTo2_38 clears it.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetDiplomatTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.diplomat = true
    }
}
