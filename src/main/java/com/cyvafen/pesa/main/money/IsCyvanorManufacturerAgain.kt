package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

/**
 * Same check as IsCyvanorManufacturer; change both together so they never diverge.
 */
object IsCyvanorManufacturerAgain : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveManufacturer().contains("Cyvanor", true)
    }
}
