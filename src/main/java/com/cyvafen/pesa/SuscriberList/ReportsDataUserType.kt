/*
 * Returns the user type string that is stored in the services' preferences.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

internal class ReportsDataUserType : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveUserType()

    }
}
