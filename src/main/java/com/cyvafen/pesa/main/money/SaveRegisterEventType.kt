/*
 * Saves the fixed event type "Register" through the services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object SaveRegisterEventType : (Services) -> Unit by ({ services ->
    services.getPreferences().saveEventType("Register")
})
