/*
 * Same construction as ConfirmEmailInterator1; each call returns a separate
 * AddModifyEmailInterator instance.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object ConfirmEmailInterator2 : (Services) -> AddModifyEmailInterator by { services ->
    AddModifyEmailInterator(services.api, services.preferences)
}
