/*
 * When invoked, saves the ObjectRef's current string as the manufacturer, so the value is read at
 * call time; a null element throws NullPointerException.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

internal class SaveManufacturerAction(private val manufacturer: Ref.ObjectRef<String>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveManufacturer(manufacturer.element!!)
    }
}
