/*
 * True when the stored user type equals "TL", ignoring letter case.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object IsTeamLeaderUserType : (Services) -> Boolean by ({ services ->
    services.getPreferences().retrieveUserType().equals("TL", ignoreCase = true)
})
