/*
 * Sets the services' line update request value to the string "2".
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object RequestLineUpdate2Action : (Services) -> Unit {

    override fun invoke(services: Services) {

        services.requestLineUpdate = "2"

    }
}
