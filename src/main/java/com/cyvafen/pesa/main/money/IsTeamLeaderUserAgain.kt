/*
 * Duplicate of IsTeamLeaderUser: compares the stored user type with "TL", case-insensitively.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object IsTeamLeaderUserAgain : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveUserType().equals("TL", true)
    }
}
