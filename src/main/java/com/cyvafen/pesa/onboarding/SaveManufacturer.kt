/*
 * Saves the ObjectRef's element to preferences, read when invoke runs rather than when the class
 * is constructed.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

class SaveManufacturer(
    private val manufacturer: Ref.ObjectRef<String>
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveManufacturer(manufacturer.element)
    }
}
