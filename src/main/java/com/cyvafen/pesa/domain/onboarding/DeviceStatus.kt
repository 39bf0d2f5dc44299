/*
 * Models whether the device is registered and parses stored strings back into a status, defaulting
 * to NOT_REGISTERED.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.type

enum class DeviceStatus {

    NOT_REGISTERED, REGISTERED;


    val isRegistered: Boolean
        get() = this == REGISTERED

    companion object {

        val DEFAULT = NOT_REGISTERED

        /**
         * Matching is exact and case-sensitive, so "REGISTERED" parses but "registered" falls back
         * to NOT_REGISTERED and logs an error; an empty string falls back silently.
         */
        fun fromString(str: String): DeviceStatus {
            return values()
                .firstOrNull { deviceStatus -> deviceStatus.name == str }
                ?: DEFAULT.also { defaultDeviceStatus ->
                    if (str.isNotEmpty()) {
                        logError(Tag(Layer.UNSPECIFIED, DEFAULT).method("fromString")) {
                            "Unparsable string input '$str' - no match found among '${type()} values ('${values().joinToString()}'). Falling back to '$defaultDeviceStatus'" } } } }
    }
}
