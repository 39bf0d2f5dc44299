/*
 * Each call stores the fixed request type "App" in the services' preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object ConfirmEmailSaveRequestType : (Services) -> Unit by { services ->
    services.preferences.saveRequestType("App")
}
