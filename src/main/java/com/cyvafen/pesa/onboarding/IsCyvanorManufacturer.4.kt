package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Substring match ignoring case, so any casing of the name matches.
 */
internal object IsCyvanorManufacturer :
    (Services) -> Boolean by ({ it.preferences.retrieveManufacturer().contains("cyvanor", true) })
