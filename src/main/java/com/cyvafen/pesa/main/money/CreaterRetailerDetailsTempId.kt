/*
 * Returns services.getTempID, the same property CreaterRetailerDetailsRegisterTempId reads.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreaterRetailerDetailsTempId : (Services) -> String {
    override fun invoke(services: Services): String = services.getTempID
}
