package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.text.equals

/**
 * The match ignores case, so "CYVANOR" and "cyvanor" also count as this manufacturer.
 */
internal object UserInteractionCyvanorDevice : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveManufacturer().equals("Cyvanor", true)
}
