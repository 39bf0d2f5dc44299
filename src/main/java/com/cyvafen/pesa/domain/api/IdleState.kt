/*
 * Idle API state; toString returns a fixed name because the class has no fields.
 */
package com.cyvafen.pesa.domain.api

class IdleState : ApiState() {

    override fun toString(): String {
        return "IdleState()"
    }
}
