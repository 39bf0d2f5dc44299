/*
 * Calls retrieveMsisdn on the preferences and returns Unit, so no value reaches callers.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object DeleteEmailRetrieveMsisdn : (Services) -> Unit by { services ->
    services.preferences.retrieveMsisdn()
}
