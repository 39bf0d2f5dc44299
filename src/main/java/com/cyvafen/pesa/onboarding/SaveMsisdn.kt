/*
 * Saves the MSISDN held in a shared Ref, reading its element only when invoked, so any change made
 * to the Ref after construction is what gets saved.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Ref

class SaveMsisdn(private val msisdnFormat: Ref.ObjectRef<String>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(msisdnFormat.element)
    }

}
