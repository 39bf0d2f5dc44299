/*
 * Returns the customer type from the current SIM details as text; throws a null-pointer exception
 * when those details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object SelfCareCustomerType : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getSelfcare.mResponseSimDetails!!.CustomerType.toString()
    }

}
