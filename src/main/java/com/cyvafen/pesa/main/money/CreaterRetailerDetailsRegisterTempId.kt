/*
 * Returns services.getTempID, read from services rather than from preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreaterRetailerDetailsRegisterTempId : (Services) -> String {
    override fun invoke(services: Services): String = services.getTempID
}
