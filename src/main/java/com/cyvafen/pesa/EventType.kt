/*
 * Pairs each event type with a fixed string value.
 */
package com.cyvafen.pesa

enum class EventType(val value: String) {
    REGISTRATION("Registration"),
    RE_REGISTRATION("Re-Registration")
}
