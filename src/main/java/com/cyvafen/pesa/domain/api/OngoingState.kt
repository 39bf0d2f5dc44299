/*
 * API call in progress; toString returns a fixed name because the class has no fields.
 */
package com.cyvafen.pesa.domain.api

class OngoingState : ApiState() {

    override fun toString(): String {
        return "OngoingState()"
    }
}
