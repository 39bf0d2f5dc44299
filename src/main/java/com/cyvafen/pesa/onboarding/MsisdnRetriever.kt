package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Extracts the phone number of the user from the available services.
 */
internal object MsisdnRetriever : (Services) -> String by { _services: Services ->
    _services.preferences.retrieveMsisdn()
}
