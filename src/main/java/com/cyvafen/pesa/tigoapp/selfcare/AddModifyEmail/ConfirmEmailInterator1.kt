/*
 * Each call builds a new AddModifyEmailInterator from the services' api and preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object ConfirmEmailInterator1 : (Services) -> AddModifyEmailInterator by { services ->
    AddModifyEmailInterator(services.api, services.preferences)
}
